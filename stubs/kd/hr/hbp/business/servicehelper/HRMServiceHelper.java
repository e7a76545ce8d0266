// Stand-in for the platform: a call into another business app's service, which is not rebuilt here;
// the call is only logged.
package kd.hr.hbp.business.servicehelper;

import java.util.Arrays;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public class HRMServiceHelper {
    private static final Log logger = LogFactory.getLog(HRMServiceHelper.class);

    public static Object invokeBizService(String cloudId, String appId, String serviceName, String methodName,
                                          Object... params) {
        logger.info("invokeBizService {} {} {}.{}{}", cloudId, appId, serviceName, methodName, Arrays.toString(params));
        return null;
    }
}
