/* Part of the Eric wall stand-in (see EricWallManager): the base of the app's card and shake answers. */
package com.jinran.ericwall.bean;

public class BaseResponse {
}
