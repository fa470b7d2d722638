-- The cto database: clouds with their offline tokens, and the daily snapshots written for them.
CREATE TABLE IF NOT EXISTS clouds (
	id uuid PRIMARY KEY DEFAULT gen_random_uuid(),
	name text NOT NULL UNIQUE,
	offline_token text
);
CREATE TABLE IF NOT EXISTS snapshots (
	id uuid PRIMARY KEY DEFAULT gen_random_uuid(),
	cloud_id uuid NOT NULL REFERENCES clouds(id),
	date date NOT NULL,
	ratio int,
	lab_issue int,
	orchestration_issue int,
	other_issue int,
	unknown int,
	total int
);
CREATE TABLE IF NOT EXISTS tests (
	snapshot_id uuid NOT NULL REFERENCES snapshots(id),
	name text,
	pass int,
	fail int
);
CREATE TABLE IF NOT EXISTS devices (
	snapshot_id uuid NOT NULL REFERENCES snapshots(id),
	device_id text,
	model text,
	os text,
	pass int,
	fail int
);
CREATE TABLE IF NOT EXISTS recommendations (
	snapshot_id uuid NOT NULL REFERENCES snapshots(id),
	name text,
	affect int,
	msg text
);
