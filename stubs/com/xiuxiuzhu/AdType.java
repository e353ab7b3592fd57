/* Stand-in for the Dianle SDK's task kinds (see DevInit.download). */
package com.xiuxiuzhu;

public enum AdType {
    ADLIST, ADSIGNTASKLIST, ADTIMETASKLIST, ADINSTALLTASKLIST
}
