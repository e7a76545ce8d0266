/*
 * Hands out a fresh calculator object for a certificate group, choosing its class by a class name
 * cached per group id. getInstance first checks that an allowed class sits near the top of the
 * call stack. It then looks the group up in the static map, and on a miss refills that map under a
 * lock from HRCertCalClassLoader and looks again. The calculators call isAllowedClassName
 * themselves, so the same stack check also guards their counting.
 */
package kd.hr.hbp.bussiness.cert.biz;

import com.google.common.collect.Sets;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.TypesContainer;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.bussiness.cert.HRCertCalClassLoader;

/**
 * 计算卡片计算工厂类
 */
public final class HRCertCalculatorFactory {
  private static final Log logger = LogFactory.getLog(HRCertCalculatorFactory.class);
  /**
   * Maps group id to calculator class name and is shared by all threads; the code here only adds
   * entries and never removes them.
   */
  private static final Map<String, String> groupCalClassMap = new ConcurrentHashMap<>(16);
  /**
   * At least one of these class names must appear among the first ten stack frames for
   * isAllowedClassName to pass.
   */
  private static final Set<String> allowedClassNameSet =
      Sets.newHashSet("kd.hr.hbp.bussiness.cert.HRCertManager",
          "kd.hr.hbp.bussiness.cert.HRCertCacheManager",
          "kd.hr.hbp.bussiness.cert.HRCertCommonHelper",
          "kd.hr.hbp.bussiness.cert.HRCertDBUtils");

  /**
   * 通过组获取卡片计算实例
   * 
   * @param groupId 卡片组
   * @return
   */
  public static IHRCertCalculator getInstance(String groupId) {
    // 验证调用类名
    isAllowedClassName();
    // 获取已有缓存计算处理类
    String calClassName = groupCalClassMap.get(groupId);

    // The whitelist check and first lookup above sit outside this try, so their exceptions reach
    // the caller unwrapped; every failure inside, including the KDBizException thrown below, is
    // wrapped by the catch.
    try {
      // 有缓存，则直接获取处理类
      if (calClassName != null) {
        // Only the class name is cached, so each call gets a new instance.
        return (IHRCertCalculator) TypesContainer.getOrRegister(calClassName).newInstance();
      }
      // 缓存中无统计计算处理类，则重新加载缓存
      synchronized (groupCalClassMap) {
        // 加载所需
        loadGroupUsedCalClass();
        // Every thread that missed reloads in turn, because the map is not re-checked before
        // loadGroupUsedCalClass runs.
        calClassName = groupCalClassMap.get(groupId);
        // Still null when the loader has no entry for the group or skipped its class name for
        // lying outside the biz package.
        if (calClassName == null) {
          String errorMessage = String.format(ResManager.loadKDString("获取计算处理类出现异常，分组ID为 %s。",
              "HRCertCalculatorFactory_0", "hrmp-hbp-certmanager", new Object[0]), groupId);
          throw new KDBizException(errorMessage);
        }
        return (IHRCertCalculator) TypesContainer.getOrRegister(calClassName).newInstance();
      }
    } catch (Exception exception) {
      String errorMessage = String.format(
          ResManager.loadKDString("获取计算处理类出现异常，分组ID为 %s。", "HRCertCalculatorFactory_0",
              "hrmp-hbp-certmanager", new Object[0]),
          groupId);
      logger.error(exception);
      ErrorCode errorCode = new ErrorCode(
          "kd.hr.hbp.bussiness.cert.biz.HRCertCalculatorFactory.getInstance", errorMessage);
      throw new KDBizException(exception, errorCode, new Object[0]);
    }
  }

  /**
   * 验证调用类名
   */
  static void isAllowedClassName() {
    StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
    // Frame 0 is getStackTrace, frame 1 this method and frame 2 getInstance, so an allowed class
    // must appear within the seven frames after that.
    boolean isAllowedClass = Arrays.stream(stackTraceElements).limit(10)
        .anyMatch(stackTraceElement -> allowedClassNameSet.contains(stackTraceElement.getClassName()));
    if (!isAllowedClass) {
      throw new KDBizException(
          ResManager.loadKDString("当前调用类不在白名单范围内。请检查并修改。", "HRCertManager_5",
              "hrmp-hbp-certmanager", new Object[0]));
    }
  }

  /**
   * 加载组使用过的计算处理类，记录缓存
   */
  static void loadGroupUsedCalClass() {
    Map<String, String> groupCalClassSrcMap = HRCertCalClassLoader.getGroupUsedCalClass();
    groupCalClassSrcMap.forEach((groupId, calClassName) -> {
      // 处理类包路径应包含kd.hr.hbp.bussiness.cert.biz,否则不加入缓存，只记录错误日志
      if (calClassName.contains("kd.hr.hbp.bussiness.cert.biz")) {
        groupCalClassMap.put(groupId, calClassName);
      } else {
        logger.error(
            String.format(ResManager.loadKDString("获取计算处理类出现异常，分组ID:%1$s，类名:%2$s。",
                "HRCertCalculatorFactory_1", "hrmp-hbp-certmanager", new Object[0]),
                groupId, calClassName));
      }
    });
  }
}
