/*
 * Holds one request parameter string together with optional file fields.
 */
package com.quaderel.xxyyzrpd.http;

public class HttpParameterData {
    public String parameterString;
    public String typeofFile;
    public String filename;         // 文件名
    public String filetext;
    public String fullname;

    /**
     * For plain parameters: every file field is set to an empty string rather than null.
     */
    public HttpParameterData(String stringParameter) {
        this(stringParameter, "", "", "", "");
    }

    public HttpParameterData(String stringParameter, String typeofFile, String filename, String filetext, String fullname) {
        this.parameterString = stringParameter;
        this.typeofFile = typeofFile;
        this.filename = filename;
        this.filetext = filetext;
        this.fullname = fullname;
    }
}
