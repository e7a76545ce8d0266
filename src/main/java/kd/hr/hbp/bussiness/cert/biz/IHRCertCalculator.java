package kd.hr.hbp.bussiness.cert.biz;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

/**
 * 卡片计算接口，HRCertCalculatorFactory按卡片组返回其实现
 */
public interface IHRCertCalculator {
    /**
     * 计算卡片使用数量
     */
    int calculateUsedCertCount(String groupId);

    /**
     * 获取卡片信息，分页
     */
    DynamicObjectCollection getData(String groupId, List<QFilter> qFilters, int start, int limit);

    /**
     * 获取成员计数
     */
    int getRealCount(String groupId, List<QFilter> qFilters);

    /**
     * 更新管控服务配置信息
     */
    Map<String, Object> updateBizAssignData(String groupId);
}
