// Stand-in for the coolerfall android-http-download-manager library's Priority (not served by any
// registry here): the order in which queued requests get a free download thread.
package com.coolerfall.download;

public enum Priority {
    NORMAL,
    HIGH
}
