// Stand-in for the platform's licence service, a server that can't be had here: it always refuses.
package kd.bos.license;

public final class CertLicenseService {
    /** How many certs the group is licensed for; null, no licence, for every group. */
    public static Integer getLicensedCertCount(String groupId) {
        return null;
    }
}
