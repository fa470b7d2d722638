/*
 * Reads and writes the snapshot tables over JDBC. The constructor loads url, user and password
 * from the db.properties resource on the classpath. Every method then opens its own connection
 * through DriverManager and closes it before returning, so no connection or transaction spans two
 * calls. The writers are meant to be called in order: getCloudId gives the cloud id for
 * setSnapShot, whose returned id keys the test, device and recommendation rows. Any SQLException
 * is rethrown as IllegalStateException.
 */
package com.norriria.cto.repUtils;

import com.norriria.cto.model.dbObjects.deviceToDB;
import com.norriria.cto.model.dbObjects.recommendationToDB;
import com.norriria.cto.model.dbObjects.testToDB;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The snapshot database (PostgreSQL), set in db.properties; the tables are in schema.sql.
 */
public class dbConnection {
	
	String url;
	String user;
	String password;
	
	public dbConnection() {
		Properties p = new Properties();
		// If the resource is absent the stream is null, and Properties.load then throws
		// NullPointerException rather than an IOException.
		try (InputStream in = dbConnection.class.getResourceAsStream("/db.properties")) {
			p.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		// A key missing from the file leaves its field null.
		url = p.getProperty("url");
		user = p.getProperty("user");
		password = p.getProperty("password");
	}
	
	/**
	 * Cloud name -> offline token, for every cloud that has a token.
	 */
	public Map<String,String> getTokens() {
		Map<String,String> tokens = new HashMap<String,String>();
		try (Connection c = DriverManager.getConnection(url, user, password);
				ResultSet rs = c.createStatement().executeQuery("SELECT name, offline_token FROM clouds WHERE offline_token IS NOT NULL")) {
			while (rs.next()) {
				// If two rows had the same name, the later one would replace the earlier in the
				// map.
				tokens.put(rs.getString(1), rs.getString(2));
			}
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
		return tokens;
	}
	
	/**
	 * The id of the cloud, which is added when it is new.
	 */
	public String getCloudId(String cloud) {
		// DO UPDATE, even though it sets name to itself, makes RETURNING give the id of an
		// existing row as well; DO NOTHING would return no row for a known cloud, and execute
		// would fail reading it.
		return execute("INSERT INTO clouds (name) VALUES (?) ON CONFLICT (name) DO UPDATE SET name = EXCLUDED.name RETURNING id", cloud);
	}
	
	/**
	 * Stores a snapshot of the day (dd/MM/yyyy) and returns its new id.
	 */
	public String setSnapShot(String cloudId, String date, int ratio, int labIssue, int orchestrationIssue, int otherIssue, int unknown, int total) {
		// The cloud id is bound as text and cast to uuid; the day is parsed from dd/MM/yyyy, so
		// "02/11/2011" is stored as 2011-11-02.
		return execute("INSERT INTO snapshots (cloud_id, date, ratio, lab_issue, orchestration_issue, other_issue, unknown, total) "
				+ "VALUES (?::uuid, to_date(?, 'DD/MM/YYYY'), ?, ?, ?, ?, ?, ?) RETURNING id",
				cloudId, date, ratio, labIssue, orchestrationIssue, otherIssue, unknown, total);
	}
	
	public void setTest(String snapshotId, List<testToDB> tests) {
		// Each row is a separate statement on its own connection, so if one insert fails, the rows
		// before it stay stored.
		for (testToDB t : tests) {
			execute("INSERT INTO tests (snapshot_id, name, pass, fail) VALUES (?::uuid, ?, ?, ?)", snapshotId, t.getName(), t.getPass(), t.getFail());
		}
	}
	
	public void setDevice(String snapshotId, List<deviceToDB> devices) {
		for (deviceToDB d : devices) {
			execute("INSERT INTO devices (snapshot_id, device_id, model, os, pass, fail) VALUES (?::uuid, ?, ?, ?, ?, ?)",
					snapshotId, d.getId(), d.getModel(), d.getOs(), d.getPass(), d.getFail());
		}
	}
	
	public void setRecommendation(String snapshotId, List<recommendationToDB> recommendations) {
		for (recommendationToDB r : recommendations) {
			execute("INSERT INTO recommendations (snapshot_id, name, affect, msg) VALUES (?::uuid, ?, ?, ?)", snapshotId, r.getName(), r.getAffect(), r.getMsg());
		}
	}
	
	/**
	 * Runs one statement with its values as parameters; returns the first column it returns, if any.
	 */
	private String execute(String sql, Object... values) {
		try (Connection c = DriverManager.getConnection(url, user, password);
				PreparedStatement st = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				// JDBC parameters are 1-based, so values[0] fills the first "?".
				st.setObject(i + 1, values[i]);
			}
			// An INSERT without RETURNING gives an update count, not a result set, so it returns
			// null here.
			if (!st.execute())
				return null;
			try (ResultSet rs = st.getResultSet()) {
				// The result of next() is not checked, so a statement that returns no row fails in
				// getString with an SQLException.
				rs.next();
				return rs.getString(1);
			}
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}
}
