/*
 * Serves report statistics to a web UI over HTTP. Each POST endpoint takes cloud and access-key
 * parameters, obtains a list of report objects and condenses it into a UI object: rows of counts,
 * error groups, a heat map or a timeline. Lists are fetched through getReportList, which asks the
 * shared provider rp to load from the cloud and then applies either a date range or a job filter.
 * Several endpoints also store the loaded list in the reports field, and the heat-map and device
 * endpoints only read that field, so they depend on a load having happened first. Spring keeps one
 * controller instance by default, so rp and reports are shared by every request. The static
 * helpers at the end update counting maps in place and derive a short error text from step data.
 */
package com.norriria.cto;

import com.norriria.cto.dataObject.reportListDataProvider;
import com.norriria.cto.model.ErrorDataObjectForUI;
import com.norriria.cto.model.command;
import com.norriria.cto.model.deviceErrorCounter;
import com.norriria.cto.model.error.errorMsgObj;
import com.norriria.cto.model.executionData;
import com.norriria.cto.model.heatMapObjectForUI;
import com.norriria.cto.model.report;
import com.norriria.cto.model.reportListDataObjectForUI;
import com.norriria.cto.model.reportStep;
import com.norriria.cto.model.scriptPerDeviceCollector;
import com.norriria.cto.model.scriptTimeLineObjectForUI;
import com.norriria.cto.model.statsData;
import com.norriria.cto.model.statsDataObjectForUI;
import com.norriria.cto.repUtils.DomDataForErrors;
import com.norriria.cto.repUtils.analyticsData;
import com.norriria.cto.repUtils.repListUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.view.RedirectView;

@RestController
public class loadController {

    /**
     * Single provider used by every endpoint: getReportList loads into it, reload clears its
     * cache, and getDeviceData, getDebugData and getRepStats read its cloud name or token.
     */
    reportListDataProvider rp=new reportListDataProvider();
    /**
     * The most recent list loaded by getErrorData, getErrorDataGraph, getTimeLine, getData or
     * getDataStats is kept here. The heat map and device endpoints read this field and do no
     * loading of their own, so they show whatever was loaded last. Before any load it is empty.
     */
    List<report> reports=new LinkedList<>();
    /**
     * Loads into a local list that hides the reports field, so this call leaves the list seen by
     * the heat-map and device endpoints unchanged. The counting itself is done by analyticsData,
     * which fills the object titled Analytics. All six parameters are required by default, so
     * Spring rejects a request that lacks any of them.
     */
    @RequestMapping(value = "/getAnalytics",method = RequestMethod.POST)
    public statsDataObjectForUI getAnalytics(@RequestParam(value="cloud") String cloud, @RequestParam(value="key") String key, @RequestParam(value="jobName") String jobName, @RequestParam(value="jobNumber") String jobNumber, @RequestParam(value="fromDate") String fromDate, @RequestParam(value="toDate") String toDate){

        statsDataObjectForUI u = new statsDataObjectForUI("Analytics");
        List<report> reports=getReportList( cloud, key, jobName, jobNumber, fromDate, toDate);
        return analyticsData.getAnalyticsData(reports,u);

    }



  /**
   * Builds two sections from one pass over the reports: a per-device block of pass and fail rows,
   * then a per-device block listing each short error name with its count. Like getAnalytics, it
   * loads into a local list and does not update the reports field.
   */
  @RequestMapping(value = "/getDebug",method = RequestMethod.POST)
  public statsDataObjectForUI getDebug(@RequestParam(value="cloud") String cloud,
      @RequestParam(value="key") String key,
      @RequestParam(value="jobName") String jobName,
      @RequestParam(value="jobNumber") String jobNumber,
      @RequestParam(value="fromDate") String fromDate,
      @RequestParam(value="toDate") String toDate){

      List<report> reports=getReportList( cloud, key, jobName, jobNumber, fromDate, toDate);
      HashMap <String,deviceErrorCounter> NumberOfscriptPerDevice = new HashMap<>();

      statsDataObjectForUI data = new statsDataObjectForUI(cloud);


    for (report rep : reports) {
        String device= rep.getDevice();
        // msg stays null for passing reports, so the counter gets a null error name for them and a
        // short error name only for failures.
        errorMsgObj msg=null;
        if (!rep.isPass()){
             msg=new errorMsgObj(rep.getErrorMsg(), rep.getId());
        }

        // Both branches record the run in the same way; the only difference is that the first
        // report of a device creates its counter.
        deviceErrorCounter currentD = NumberOfscriptPerDevice.get(device);
        if (currentD == null){
            currentD = new deviceErrorCounter();
            if (msg==null){
                currentD.add(rep.isPass(),null);
            }
            else {
                currentD.add(rep.isPass(),msg.getShortName());
            }
        }

        else {
            if (msg==null){
                currentD.add(rep.isPass(),null);
            }
            else {
                currentD.add(rep.isPass(),msg.getShortName());
            }

        }

            // The put is needed to store a newly created counter; for an existing one it just
            // rewrites the entry with the same object.
            NumberOfscriptPerDevice.put(device,currentD);
        }


        for (Map.Entry<String, deviceErrorCounter> entry : NumberOfscriptPerDevice.entrySet()) {
            // Three rows per device: a device header row with value 0, then getExecution under
            // Pass and getErrors under Fail.
            data.addStatsData(new statsData("Device:"+entry.getKey(),0,true));
            data.addStatsData(new statsData("Pass:",entry.getValue().getExecution(),null,false,true));
            data.addStatsData(new statsData("Fail:",entry.getValue().getErrors(),null,false,true));
        }


      // This separator row splits the pass/fail block from the per-error block that follows.
      data.addStatsData(new statsData("_____ ***** ____:",0));
    for (Map.Entry<String, deviceErrorCounter> entry : NumberOfscriptPerDevice.entrySet()) {
        data.addStatsData(new statsData("Device:"+entry.getKey(),0,true));

        // Each entry of the device's message counter becomes one row of short error name and
        // count.
        HashMap<String,Integer> errs = entry.getValue().getMsgCounter();
        for (Map.Entry<String, Integer> err : errs.entrySet()){
                 data.addStatsData(new statsData(err.getKey(),err.getValue()));

        }
    }






     return data;

  }
  /**
   * Delegates to getRepStatsLight, which also replaces the reports field, so a later heat-map or
   * device call uses this list.
   */
  @RequestMapping(value = "/getDataStats",method = RequestMethod.POST)
  public statsDataObjectForUI statData(@RequestParam(value="cloud") String cloud, @RequestParam(value="key") String key, @RequestParam(value="jobName") String jobName, @RequestParam(value="jobNumber") String jobNumber, @RequestParam(value="fromDate") String fromDate, @RequestParam(value="toDate") String toDate){

        statsDataObjectForUI data= getRepStatsLight( cloud,key,jobName,jobNumber,fromDate,toDate);
        return data;
    }

    @RequestMapping(value = "/reload", method = RequestMethod.GET)
    public RedirectView reload() {
        // Only the provider's cache is cleared. The reports field keeps the last list, so the
        // heat-map and device endpoints still answer from it until another load.
        rp.clearCache();
        return new RedirectView("/");
    }
    
    @RequestMapping(value = "/getErrorData",method = RequestMethod.POST)
    public ErrorDataObjectForUI ErrorData(@RequestParam(value="cloud") String cloud, @RequestParam(value="key") String key, @RequestParam(value="jobName") String jobName, @RequestParam(value="jobNumber") String jobNumber, @RequestParam(value="fromDate") String fromDate, @RequestParam(value="toDate") String toDate){

        reports=getReportList(cloud, key, jobName, jobNumber, fromDate, toDate);
        // getErrorData groups only the failures, but the UI object also receives the full list.
        ErrorDataObjectForUI data= getErrorData(reports);
        return data;
    }

    @RequestMapping(value = "/getErrorDataGraph",method = RequestMethod.POST)
    public ErrorDataObjectForUI ErrorDataGraph(@RequestParam(value="cloud") String cloud, @RequestParam(value="key") String key){
        // cloud and key are not read here. The list is whatever the provider holds for graphs, and
        // it replaces the reports field.
        reports=rp.getReportFromCacheForGraphs();
        ErrorDataObjectForUI data= getErrorData(reports);
        return data;
    }


    @RequestMapping(value = "/getHeatMapData",method = RequestMethod.POST)
    public heatMapObjectForUI heatMapData(@RequestParam(value="cloud") String cloud, @RequestParam(value="key") String key){
      // No load happens here, so the heat map is built from the last list stored in reports by any
      // client; before the first load it is empty.
      heatMapObjectForUI data = getHeatMap(reports);
        return data;
    }

    @RequestMapping(value = "/getTimeLine",method = RequestMethod.POST)
    public scriptTimeLineObjectForUI getTimeLine(@RequestParam(value="cloud") String cloud, @RequestParam(value="key") String key){
        // Same cache source as getErrorDataGraph; the cloud and key parameters are not read.
        reports=rp.getReportFromCacheForGraphs();
        scriptTimeLineObjectForUI data = getTimeLineData(reports);
        return data;
    }



    @RequestMapping(value = "/getData",method = RequestMethod.POST)
    public reportListDataObjectForUI getData(@RequestParam(value="cloud") String cloud, @RequestParam(value="key") String key, @RequestParam(value="jobName") String jobName, @RequestParam(value="jobNumber") String jobNumber, @RequestParam(value="fromDate") String fromDate, @RequestParam(value="toDate") String toDate){
        System.out.println(" ******** GET DATA *** ");
        reports=getReportList( cloud, key, jobName, jobNumber, fromDate, toDate);

        // The title is Cloud: followed by the cloud name, and the list is handed over exactly as
        // loaded.
        reportListDataObjectForUI d= new reportListDataObjectForUI("Cloud:"+cloud);

        d.setReportList(reports);

        return d;

    }


    @RequestMapping(value = "/getDataDevices",method = RequestMethod.POST)
    public statsDataObjectForUI loadDeviceData(@RequestParam(value="cloud") String cloud, @RequestParam(value="key") String key){


        // Reads the shared field without loading; repDevices below returns the same result from
        // the same field.
        statsDataObjectForUI data = getDeviceData(reports);
        return data;

    }

    @RequestMapping(value = "/getChartDevices",method = RequestMethod.POST)
    public statsDataObjectForUI repDevices(@RequestParam(value="cloud") String cloud, @RequestParam(value="key") String key){


        statsDataObjectForUI data = getDeviceData(reports);


        return data;
    }



    /**
     * Spring answers with 400 Bad Request when an exception of this type leaves a handler.
     */
    @ResponseStatus(HttpStatus.BAD_REQUEST)
    private class InvalidDataException extends Exception {
        InvalidDataException(String message) {
            super(message);
        }
    }



    /**
     * Builds error groups: the UI object is constructed with the full list, then each report that
     * is not a pass is wrapped with its error text and id and added to a group. A list with no
     * failures yields the object with no added errors.
     */
    public ErrorDataObjectForUI getErrorData(List<report> reports){
        ErrorDataObjectForUI rc = new ErrorDataObjectForUI(reports);

            for (report rep : reports) {
                if (!rep.isPass()) {

                    errorMsgObj msg = new errorMsgObj(rep.getErrorMsg(), rep.getId());


                    rc.addErrorToGroup(msg);
                }

            }






        return rc;
    }
    private String calc(String data){
        return "d";

    }

    /**
     * Passes null dates. A null or empty jobName still falls to the date branch of getReportList,
     * which then receives null dates.
     */
    private List<report> getReportListBasedJob(String cloud, String key, String jobName, String JobNumber){
        List<report> reports=getReportList(cloud,key,jobName,JobNumber,null,null);
        return reports;
    }

    /**
     * The null jobName always selects the date branch of getReportList.
     */
    private List<report> getReportListBasedDate(String cloud, String key, String fromDate, String toDate){
        List<report> reports=getReportList(cloud,key,null,null,fromDate,toDate);
        return reports;
    }
    /**
     * Builds six fixed reports in memory, all on one device, one PASS and five FAILED, without
     * contacting the provider.
     */
    private List<report> getReportListOffline(){
        List<report> reports=new LinkedList<>();
        report r= new report ("1", "myrep","tester", "PASS",12310000,12310000,"DEV1","IOS","123","http://rep1","");
        reports.add(r);
        r= new report ("2", "myrep","tester", "FAILED",12310000,12310000,"DEV1","IOS","123","http://rep1","ERRROROR");
        reports.add(r);
        r= new report ("3", "myrep","tester", "FAILED",12310000,12310000,"DEV1","IOS","123","http://rep1","xpath");
        reports.add(r);
        r= new report ("4", "myrep","tester", "FAILED",12310000,12310000,"DEV1","IOS","123","http://rep1","ERRROROR");
        reports.add(r);
        r= new report ("5", "myrep","tester", "FAILED",12310000,12310000,"DEV1","IOS","123","http://rep1","ERRROROR");
        reports.add(r);
        r= new report ("6", "myrep","tester", "FAILED",12310000,12310000,"DEV1","IOS","123","http://rep1","ERRROROR");
        reports.add(r);

        return reports;
    }
    private List<report> getReportList(String cloud, String key, String jobName, String JobNumber, String fromDate, String toDate){
        List<report> reports;
        // loadFromCloud runs on every call before either filter, so each request reloads the
        // provider with its own cloud and key. A null or empty jobName selects the date range. Any
        // other jobName selects the job filter, with JobNumber passed as given, even if null, and
        // the dates are ignored.
        rp.loadFromCloud(cloud,key);
        //load based Date
        if(jobName==null || jobName.isEmpty()){
            reports = rp.getReportListBasedDate(fromDate,toDate);
        }

        //load based Job

        else {
            reports =rp.getReportBasedJobList(jobName,JobNumber);
        }
        return reports;
    }

    /**
     * Groups reports into one collector per device, with every DESKTOP report merged under the
     * name browser. It then emits one header row per device with its total count, followed by one
     * row per script with its run count and a string of start offsets.
     */
    private statsDataObjectForUI getDeviceData(List<report> reports) {


        boolean bold = true;
        statsDataObjectForUI rc = new statsDataObjectForUI(rp.getCloud());



        HashMap<String, scriptPerDeviceCollector> devicesData = new HashMap<>();
        int debugCount = 0;
        for (report rep : reports) {
            debugCount++;
            String device = rep.getDevice();
            if (rep.getDeviceType().equals("DESKTOP")) {
                device = "browser";
            }

            scriptPerDeviceCollector controller = null;

            // The first report of a device creates its collector; later reports reuse it from the
            // map.
            if (devicesData.get(device) == null) {

                controller = new scriptPerDeviceCollector(device);
                devicesData.put(device, controller);

            } else {
                controller = devicesData.get(device);
            }

            controller.addScriptExecution(rep);

            System.out.println("rep num" + debugCount + "from " + reports.size());
        }

        Iterator<Map.Entry<String, scriptPerDeviceCollector>> it = devicesData.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, scriptPerDeviceCollector> pair = it.next();
            String device = pair.getKey();
            scriptPerDeviceCollector con = pair.getValue();
            rc.addStatsData(new statsData(device, con.getTotalCount(), bold));

            HashMap<String, LinkedHashSet> scriptPerDevice = con.getScriptsExecutionData();
            Iterator<Map.Entry<String, LinkedHashSet>> scriptIt = scriptPerDevice.entrySet().iterator();
            while (scriptIt.hasNext()) {
                Map.Entry<String, LinkedHashSet> pair2 = scriptIt.next();
                String script = pair2.getKey();
                LinkedHashSet scriptExes = pair2.getValue();
                String extra = "";
                report rep;
                // firstTime is the start time of the script's first report in the set's insertion
                // order. Each offset is (start - firstTime) / 3600 using integer division; for
                // example, starts 1000, 8200 and 15400 give extra ':0:2:4'.
                long firstTime = 0, interval;
                for (Object obj : scriptExes) {
                    rep = (report) obj;
                    // A start time of 0 leaves firstTime at 0, so the next report becomes the
                    // baseline instead.
                    if (firstTime == 0) {
                        firstTime = rep.getStartTime();
                    }

                    interval = (rep.getStartTime() - firstTime) / 3600;

                    extra = extra + ":" + interval;
                }
                // The row value is the number of runs in the set; extra carries their offsets.
                rc.addStatsData(new statsData(script, scriptExes.size(), extra, false, true));

            }

        }
        return rc;
    }




    /**
     * Counts the loaded list in one pass and emits rows for totals by status, short runs, unique
     * devices, failure streaks, per-device counts and error names. It replaces the reports field
     * with the list it loads.
     */
    private statsDataObjectForUI getRepStatsLight(String cloud, String key, String jobName, String jobNumber, String startDat, String endDate) {

        reports  = getReportList(cloud, key, jobName, jobNumber, startDat, endDate);

        statsDataObjectForUI data = new statsDataObjectForUI(cloud);
        data.addStatsData(new statsData("Total Number of scripts", reports.size()));

        HashMap<String, List<report>> AllReportsExecutionDataPerName = new HashMap<>();
        long totalAutomationDuration = 0;
        final int SHORT_SCRIPT_TIME = 2; // seconds
        int numberOfShortScripts = 0, numberOfShortScriptsFromUnkown = 0;
        Set<String> devices = new HashSet<String>();
        HashMap<String, Integer> errorInScripts = new HashMap<>();
        HashMap<String, Integer> errorInUnknownScripts = new HashMap<>();
        HashMap<String, Integer> NumberOferrorInRowPerScript = new HashMap<>();
        HashMap<String, deviceErrorCounter> NumberOfscriptPerDevice = new HashMap<>();


        int unknownCounter = 0;
        int totalEndedWithError = 0;
        int totalPASS = 0;

        int debugCount = 0;
        String Error = null;


        int loopsize = reports.size(), maxReports = loopsize;
        if (reports.size() > maxReports) {
            for (int i = maxReports; i < loopsize; i++) {
                reports.remove(reports.size() - 1);
            }
        }

        for (report rep : reports) {
            debugCount++;
            // Streak and per-device counts run for every report, UNKNOWN ones included, and use
            // the raw device name without the browser mapping.
            NumberOferrorInRowPerScript = countErrorsInRow(rep.getName(), NumberOferrorInRowPerScript, rep.isPass());
            NumberOfscriptPerDevice = addDeviceExecStatus(NumberOfscriptPerDevice, rep.getDevice(), rep.isPass());





                if (!(rep.getStatus().equals("UNKNOWN"))) {

                    addReportEntry(rep.getName(),rep,AllReportsExecutionDataPerName);
                    totalAutomationDuration += rep.getDuration();
                    // Duration is divided by 1000 using integer division before being compared
                    // with 2, so 1999 counts as short and 2000 does not.
                    if (rep.getDuration() / 1000 < SHORT_SCRIPT_TIME) {

                        numberOfShortScripts++;
                    }
                    String device = rep.getDevice();
                    if (rep.getDeviceType().equals("DESKTOP")) {
                        device = "browser";
                    }
                    // The unique-device count uses the mapped name, so all DESKTOP runs count as
                    // the single device browser.
                    devices.add(device);

                    // Any status other than UNKNOWN or FAILED is counted as a pass.
                    if (rep.getStatus().equals("FAILED")) {
                        totalEndedWithError++;
                        errorMsgObj m = new errorMsgObj(rep.getErrorMsg(), rep.getId());

                        // Errors are counted by errorMsgObj's short name, so different messages
                        // that share a short name share one count.
                        Error = m.getShortName();
                        addErrorEntry(Error, errorInScripts);
                    } else {
                        totalPASS++;
                    }
                } else {

                    if (rep.getDuration() / 1000 < SHORT_SCRIPT_TIME) {
                        numberOfShortScriptsFromUnkown++;
                    }
                    // UNKNOWN runs are counted separately, and their errors go to their own map
                    // rather than errorInScripts.
                    unknownCounter++;
                    errorMsgObj m = new errorMsgObj(rep.getErrorMsg(), rep.getId());
                    Error = m.getShortName();
                    addErrorEntry(Error, errorInUnknownScripts);
                }

                System.out.println("rep num" + debugCount + "from " + reports.size());
        }



        data.addStatsData(new statsData("Number of unknown scripts", unknownCounter));

        data.addStatsData(new statsData("Number of Pass scripts", totalPASS));

        data.addStatsData(new statsData("Number of error scripts", totalEndedWithError));

        data.addStatsData(new statsData("number Of Short scripts", numberOfShortScripts));
        data.addStatsData(new statsData("br", 0));

        data.addStatsData(new statsData("Number of unique devices: ", devices.size()));


        data.addStatsData(new statsData("br", 0));
        // The value is the number of scripts whose latest streak holds at least one failure,
        // because countErrorsInRow removes a script when it next passes. Only scripts with 5 or
        // more failures in a row are then listed by name.
        data.addStatsData(new statsData("Number of scripts with more than 3 errors in a row: ", NumberOferrorInRowPerScript.size()));
        for (String errInArow : NumberOferrorInRowPerScript.keySet()) {
            if (NumberOferrorInRowPerScript.get(errInArow) >= 5) {
                data.addStatsData(new statsData("script name: -  " + errInArow + ":", NumberOferrorInRowPerScript.get(errInArow)));
            }
        }

        data.addStatsData(new statsData("br", 0));
        data.addStatsData(new statsData("br", 0));
        data.addStatsData(new statsData("device statics: ", 0));
        // Each device gets two rows, one with getExecution and one with getErrors, in HashMap
        // iteration order.
        for (String device : NumberOfscriptPerDevice.keySet()) {
            deviceErrorCounter devStat = NumberOfscriptPerDevice.get(device);
            data.addStatsData(new statsData("Device: -  " + device + " : number of scripts ", devStat.getExecution()));
            data.addStatsData(new statsData("    |>>>>      : number of errors  ", devStat.getErrors()));

        }




        data.addStatsData(new statsData("br", 0));


        // Every error short name is listed with its count, in map order rather than sorted by
        // count.
        for (String err : errorInScripts.keySet()) {
            data.addStatsData(new statsData("Top error -  " + err+":", errorInScripts.get(err)));
        }








        data.addStatsData(new statsData("br", 0));


        return data;
    }


    /**
     * Returns a single row holding the size of the given list.
     */
    private statsDataObjectForUI getDebugData(List<report> reports) {
        statsDataObjectForUI data = new statsDataObjectForUI(rp.getCloud());
        data.addStatsData(new statsData("total exec: -  :", reports.size()));
        return data;
    }

        /**
         * Same row layout as getRepStatsLight, with two differences. Each report's step data is
         * fetched through repListUtils, and that data drives the error text via getErrorMessage.
         * It also adds a section of script-and-step pairs that failed at least five times. It
         * works on the list it is given and uses the provider's cloud and token.
         */
        private statsDataObjectForUI getRepStats(List<report> reports) {
        System.out.println(reports.size() + " Executions in the last 24 hours");

        statsDataObjectForUI data = new statsDataObjectForUI(rp.getCloud());
        data.addStatsData(new statsData("Total Number of scripts", reports.size()));

        HashMap<String, List<executionData>> AllReportsExecutionDataPerName = new HashMap<>();
        long totalAutomationDuration = 0;
        final int SHORT_SCRIPT_TIME = 2; // seconds
        int numberOfShortScripts = 0, numberOfShortScriptsFromUnkown = 0;
        Set<String> devices = new HashSet<String>();
        HashMap<String, Integer> errorInScripts = new HashMap<>();
        HashMap<String, Integer> errorInUnknownScripts = new HashMap<>();
        HashMap<String, Integer> NumberOferrorInRowPerScript = new HashMap<>();
        HashMap<String, deviceErrorCounter> NumberOfscriptPerDevice = new HashMap<>();
        HashMap<String, Integer> script_error_in_line = new HashMap<>();


        int unknownCounter = 0;
        int totalEndedWithError = 0;
        int totalPASS = 0;

        int debugCount = 0;
        String Error = null;


        int loopsize = reports.size(), maxReports = loopsize;
        if (reports.size() > maxReports) {
            for (int i = maxReports; i < loopsize; i++) {
                reports.remove(reports.size() - 1);
            }
        }

        for (report rep : reports) {
            debugCount++;
            // The key is derived from the provider's cloud and token, and step data is fetched
            // once per report. d may be null; each use below either checks for that or passes d to
            // getErrorMessage, which handles null.
            String accessKey = repListUtils.getKey(rp.getCloud(), rp.getAccessToken());
            executionData d = repListUtils.getReportData(rep.getId(), accessKey, rp.getCloud());
            NumberOferrorInRowPerScript = countErrorsInRow(rep.getName(), NumberOferrorInRowPerScript, rep.isPass());
            NumberOfscriptPerDevice = addDeviceExecStatus(NumberOfscriptPerDevice, rep.getDevice(), rep.isPass());


            if (!(rep.getStatus().equals("UNKNOWN"))) {

                if (d != null) {
                    addEntry(rep.getName(), d, AllReportsExecutionDataPerName);
                }

                totalAutomationDuration += rep.getDuration();
                if (rep.getDuration() / 1000 < SHORT_SCRIPT_TIME) {

                    numberOfShortScripts++;

                }
                String device = rep.getDevice();
                if (rep.getDeviceType().equals("DESKTOP")) {
                    device = "browser";

                }

                devices.add(device);

                if (rep.getStatus().equals("FAILED")) {
                    totalEndedWithError++;
                    // getErrorMessage returns 'cant get data' when d is null, so such failures are
                    // grouped under that text.
                    Error = getErrorMessage(d, rep);


                    addErrorEntry(Error, errorInScripts);
                    if (d != null) {
                        // The key joins the script name and its failing step numbers with a colon,
                        // for example login:7; the later split on ':' reads these back as name and
                        // line.
                        String script_lineOfError = rep.getName() + ":" + d.getStepsNumbers();
                        addErrorEntry(script_lineOfError, script_error_in_line);
                    }
                } else {
                    totalPASS++;
                }
            } else {

                if (rep.getDuration() / 1000 < SHORT_SCRIPT_TIME) {
                    numberOfShortScriptsFromUnkown++;
                }
                unknownCounter++;
                Error = getErrorMessage(d, rep);
                addErrorEntry(Error, errorInUnknownScripts);
            }

            System.out.println("rep num" + debugCount + "from " + reports.size());
        }



        data.addStatsData(new statsData("Number of unknown scripts", unknownCounter));

        data.addStatsData(new statsData("Number of Pass scripts", totalPASS));

        data.addStatsData(new statsData("Number of error scripts", totalEndedWithError));

        data.addStatsData(new statsData("number Of Short scripts", numberOfShortScripts));
        data.addStatsData(new statsData("br", 0));

        data.addStatsData(new statsData("Number of unique devices: ", devices.size()));


        data.addStatsData(new statsData("br", 0));
        data.addStatsData(new statsData("Number of scripts with more than 3 errors in a row: ", NumberOferrorInRowPerScript.size()));
        for (String errInArow : NumberOferrorInRowPerScript.keySet()) {
            if (NumberOferrorInRowPerScript.get(errInArow) >= 5) {
                data.addStatsData(new statsData("script name: -  " + errInArow + ":", NumberOferrorInRowPerScript.get(errInArow)));
            }
        }

        data.addStatsData(new statsData("br", 0));
        data.addStatsData(new statsData("specific problematic line in scripts  ", script_error_in_line.size()));
        for (String errInline : script_error_in_line.keySet()) {
            if (script_error_in_line.get(errInline) >= 5) {
                String[] script_line = errInline.split(":");
                data.addStatsData(new statsData("script name: -  " + script_line[0] + ": line " + script_line[1], script_error_in_line.get(errInline)));
            }
        }

        data.addStatsData(new statsData("br", 0));
        data.addStatsData(new statsData("device statics: ", 0));
        for (String device : NumberOfscriptPerDevice.keySet()) {
            deviceErrorCounter devStat = NumberOfscriptPerDevice.get(device);
            data.addStatsData(new statsData("Device: -  " + device + " : number of scripts ", devStat.getExecution()));
            data.addStatsData(new statsData("    |>>>>      : number of errors  ", devStat.getErrors()));

        }

        data.addStatsData(new statsData("br", 0));


        for (String err : errorInScripts.keySet()) {
            data.addStatsData(new statsData("Top error -  " + err+":", errorInScripts.get(err)));
        }




        data.addStatsData(new statsData("br", 0));

        return data;

    }





    /**
     * Adds one device/script pair per non-UNKNOWN report, with desktop runs under browser, then
     * calls calcData once after all pairs are in.
     */
    private heatMapObjectForUI getHeatMap(List<report> reports) {


        heatMapObjectForUI rcData = new heatMapObjectForUI();





        for (report rep : reports) {

            if (!(rep.getStatus().equals("UNKNOWN"))) {
                String device = rep.getDevice();
                if (rep.getDeviceType().equals("DESKTOP")) {
                    device = "browser";

                }
                rcData.addDeviceScriptValue(device,rep.getName());


            }

        }

        rcData.calcData();
        return rcData;

    }

    /**
     * Uses the same filter and browser mapping as getHeatMap, and passes each run's start time and
     * duration; no final calculation step is called.
     */
    private scriptTimeLineObjectForUI getTimeLineData(List<report> reports) {


        scriptTimeLineObjectForUI rcData = new scriptTimeLineObjectForUI();





        for (report rep : reports) {

            if (!(rep.getStatus().equals("UNKNOWN"))) {
                String device = rep.getDevice();
                if (rep.getDeviceType().equals("DESKTOP")) {
                    device = "browser";

                }
                rcData.addDeviceScriptValue(device,rep.getName(),rep.getStartTime(),rep.getDuration());


            }

        }
        return rcData;

    }




    /**
     * Appends the report to the list stored under its name, creating the list on first use. The
     * map it was given is changed in place and returned. The put stores a new list and just
     * rewrites an existing one.
     */
    public static HashMap addReportEntry(String name, report ed, HashMap<String, List<report>> d) {

        List<report> reps = d.get(name);
        if (reps == null) {
            reps = new LinkedList<>();
            reps.add(ed);
        } else {
            reps.add(ed);
        }

        d.put(name, reps);

        return d;


    }
    /**
     * Works like addReportEntry, but stores executionData. Callers skip null data before calling it.
     */
    public static HashMap addEntry(String name, executionData ed, HashMap<String, List<executionData>> d) {

        List<executionData> reps = d.get(name);
        if (reps == null) {
            reps = new LinkedList<>();
            reps.add(ed);
        } else {
            reps.add(ed);
        }

        d.put(name, reps);

        return d;


    }


    /**
     * Creates a counter the first time a device is seen, records the run, and returns the same
     * map, so callers' reassignment keeps the same object.
     */
    public static HashMap addDeviceExecStatus(HashMap<String, deviceErrorCounter> NumberOfscriptPerDevice, String device, boolean isPass) {
        deviceErrorCounter e = NumberOfscriptPerDevice.get(device);
        if (e == null) {
            e = new deviceErrorCounter();
        }
        e.add(isPass);

        NumberOfscriptPerDevice.put(device, e);

        return NumberOfscriptPerDevice;
    }

    /**
     * Counts occurrences of a name: an absent name becomes 1, and a count of 3 becomes 4. The map
     * is changed in place and returned.
     */
    public static Map addCounter(String name, Map<String, Integer> hm) {

        Integer number = hm.get(name);
        if (number == null) {
            number = 1;
            hm.put(name, number);
        } else {

            number = number + 1;
        }
        hm.put(name, number);


        return hm;


    }

    /**
     * Same counting as addCounter, but on a HashMap, which also accepts a null name as a key.
     */
    public static HashMap addErrorEntry(String name, HashMap<String, Integer> hm) {

        Integer number = hm.get(name);
        if (number == null) {
            number = 1;
            hm.put(name, number);
        } else {
            number = number + 1;
        }
        hm.put(name, number);


        return hm;


    }

    /**
     * Tracks each name's current run of consecutive failures, in call order: a pass removes the
     * name and a failure adds one. For F, F, P, F the value goes 1, 2, removed, 1.
     */
    public static HashMap countErrorsInRow(String name, HashMap<String, Integer> hm, boolean pass) {

        Integer number = hm.get(name);
        if (pass) {
            if (number != null) {
                hm.remove(name);
            }
            return hm;
        }
        if (number == null) {
            number = 1;
            hm.put(name, number);
        } else {
            number = number + 1;
        }
        hm.put(name, number);


        return hm;


    }

    /**
     * Picks an error text from step data. Null data gives 'cant get data' and no sorted steps
     * gives 'No steps - error'. Otherwise steps and their commands are scanned from last to first
     * for a command whose status is not SUCCESS.
     */
    public static String getErrorMessage(executionData d, report rep) {
        String err = "Unknown";
        if (d == null) {
            return "cant get data";
        }
        if (d.getSortedSteps().size() == 0) {
            err = "No steps - error";
        } else {

            reportStep step;
            command currentCommand;

            // The index runs from the size of getSortedSteps down to 1, and each step is read at
            // index j - 1 from getSteps.
            for (int j = d.getSortedSteps().size(); j > 0; j--) {

                step = d.getSteps().get(j - 1);

                for (int i = step.getCommands().size(); i > 0; i--) {

                    currentCommand = step.getCommands().get(i - 1);

                    if (!currentCommand.getStatus().equals("SUCCESS")) {
                        // On a non-SUCCESS command, the text taken is the message of the step's
                        // last command, which need not be the failing one.
                        err = step.getCommands().get(step.getCommands().size() - 1).getMessage();

                        int endLocation, errMsgLocation = err.indexOf("Error message:");
                        // The text is kept only up to the colon that follows "Error message:", if
                        // one does. A match at index 0 does not count, because the test is > 0.
                        if (err.indexOf("Error message:") > 0) {
                            // For example, 'Click failed. Error message: not found: id=x' is cut
                            // before the colon after 'not found', leaving 'Click failed. Error
                            // message: not found'.
                            endLocation = err.indexOf(":", errMsgLocation + "Error message:".length());
                            if (endLocation > -1)
                                err = err.substring(0, endLocation);
                            return err;
                        } else if (err.indexOf("FAILURE") > 0) {
                            return err;

                        }


                    }

                }

            }

        }


        // Without an early return, err holds 'Unknown' if every command succeeded, or else the
        // last message assigned. An empty message is replaced by text read from the report's link.
        if (err.equals("")) {
            err = DomDataForErrors.getErrorMessageUsingSelenium(rep.getLinkToreport());
        }

        return err;
    }






}
