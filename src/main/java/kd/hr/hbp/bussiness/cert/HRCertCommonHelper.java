/*
 * Compares a group's used card count, taken from its calculator, with its licensed count and
 * returns the verdict as a map whose one key, infoType, holds pass or forbidden.
 */
package kd.hr.hbp.bussiness.cert;

import java.util.HashMap;
import java.util.Map;

import kd.bos.license.CertLicenseService;
import kd.hr.hbp.bussiness.cert.biz.HRCertCalculatorFactory;

/**
 * 卡片公共帮助类
 */
public final class HRCertCommonHelper {
    /**
     * 校验卡片数量：无许可或已用数量超出许可时为FORBIDDEN
     * @param groupId 组id
     * @return infoType为提示类型名称
     */
    public static Map<String, String> verifyCertCount(String groupId) {
        int usedCount = HRCertCalculatorFactory.getInstance(groupId).calculateUsedCertCount(groupId);
        Integer licensedCount = CertLicenseService.getLicensedCertCount(groupId);
        // The null test comes first, so unboxing never meets null; equal counts pass, so with 5
        // licensed, 5 used passes and 6 is forbidden.
        HRCertPromptInfoTypeEnum infoType = licensedCount == null || usedCount > licensedCount
            ? HRCertPromptInfoTypeEnum.FORBIDDEN : HRCertPromptInfoTypeEnum.PASS;
        Map<String, String> result = new HashMap<>(2);
        result.put("infoType", infoType.getName());
        return result;
    }
}
