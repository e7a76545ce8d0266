/*
 * The two verdicts of the card-count check, each carrying the lower-case name written into the
 * result map.
 */
package kd.hr.hbp.bussiness.cert;

/**
 * 卡片校验提示类型
 */
public enum HRCertPromptInfoTypeEnum {
    PASS("pass"),
    FORBIDDEN("forbidden");

    private final String name;

    HRCertPromptInfoTypeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
