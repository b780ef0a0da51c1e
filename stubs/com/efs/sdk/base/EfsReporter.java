// Stand-in for the reporting SDK's EfsReporter (the real SDK is not available here): accepts the
// public parameters and keeps none of them.
package com.efs.sdk.base;

import java.util.Map;

public class EfsReporter {
    public void addPublicParams(Map<String, String> params) {
    }
}
