// Example that does the platform's part: loads data into the stand-in database, creates a calculator
// with new, as the platform would, and prints what each of its jobs answers.
package example;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.StandInDatabase;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.bussiness.cert.biz.HRTDCCertCalculator;
import kd.hr.hbp.bussiness.cert.biz.HRTSCCertCalculator;
import kd.hr.hbp.bussiness.cert.biz.IHRCertCalculator;

public class CertExample {
    /** Arguments: dataScript TDC|TSC groupId [name|-] [start] [limit] */
    public static void main(String[] args) {
        if (args.length < 3) {
            System.err.println("usage: CertExample dataScript TDC|TSC groupId [name|-] [start] [limit]");
            System.exit(2);
        }
        StandInDatabase.query("RUNSCRIPT FROM ?", args[0]);
        IHRCertCalculator calculator = "TSC".equals(args[1]) ? new HRTSCCertCalculator() : new HRTDCCertCalculator();
        String groupId = args[2];
        String name = args.length > 3 && !"-".equals(args[3]) ? args[3] : null;
        int start = args.length > 4 ? Integer.parseInt(args[4]) : 0;
        int limit = args.length > 5 ? Integer.parseInt(args[5]) : 10;

        System.out.println("getRealCount: " + calculator.getRealCount(groupId, null));
        List<QFilter> filters = new ArrayList<>();
        if (name != null) {
            filters.add(new QFilter("name", "=", name));
            System.out.println("getRealCount name=" + name + ": " + calculator.getRealCount(groupId, filters));
        }
        System.out.println("getData start=" + start + " limit=" + limit + ":");
        for (DynamicObject member : calculator.getData(groupId, filters, start, limit)) {
            System.out.println("  " + member.getLong("seqnumber") + " " + member.getString("number") + " "
                + member.getString("name"));
        }
        try {
            System.out.println("updateBizAssignData: " + calculator.updateBizAssignData(groupId));
        } catch (KDBizException e) {
            System.out.println("updateBizAssignData: KDBizException: " + e.getMessage());
        }
    }
}
