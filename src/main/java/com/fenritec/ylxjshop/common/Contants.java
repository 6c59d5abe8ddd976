package com.fenritec.ylxjshop.common;

/**
 * App-wide settings.
 * <ul>
 * <li>H5BASEURL: host of the H5 pages, no trailing "/" (callers append "/cart.html" etc.).</li>
 * <li>BASEURL: base of the JSON API (form calls at api/&lt;Method&gt;, gas calls at gas/&lt;Method&gt;).
 * Both point at the local stub server on port 8090.</li>
 * <li>SUCCESS_CODE: errcode of a successful BaseModel reply; 0 is not used because
 * checkTokenService reads errcode 0 as "logged out".</li>
 * <li>ERR_CODE: value of BaseSMSModel.successful when the SMS code was sent (no error).</li>
 * <li>SUCCESS_STATE: value of BaseGasModel.success on a successful gas reply.</li>
 * <li>ANDROIDSECRET, MERCERT: plain setting values (sign salt of the H5 check page, merchant
 * certificate passed to the pay SDK), not real secrets.</li>
 * </ul>
 */
public class Contants {
    public static final String H5BASEURL = "http://localhost:8090";
    public static final String BASEURL = "http://localhost:8090/";

    public static final int SITE_ID = 1;

    public static final int SUCCESS_CODE = 200;
    public static final int ERR_CODE = 0;
    public static final boolean SUCCESS_STATE = true;

    public static final String ANDROIDSECRET = "ylxjshop-android";
    public static final String MERCERT = "ylxjshop-mercert";
}
