/*
 * Plain data holder for release notes, pairing an integer version with its display name and its
 * what's-new text, all read and written through unchecked getters and setters.
 */
package com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.modelclass;

public class WhatsNewObject {
    /**
     * No constructor assigns these, so unset fields stay 0 or null.
     */
    private int version;
    private String version_name;
    private String whats_new;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getWhats_new() {
        return whats_new;
    }

    public void setWhats_new(String whats_new) {
        this.whats_new = whats_new;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }
}
