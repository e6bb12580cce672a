// Stand-in for the OneTrust headless consent SDK: no consent service, so it never starts.
package com.onetrust.otpublishers.headless.Public.Response;

/** The outcome of an SDK call. */
public class OTResponse {
    private final String responseType;
    private final String responseMessage;

    public OTResponse(String responseType, String responseMessage) {
        this.responseType = responseType;
        this.responseMessage = responseMessage;
    }

    @Override
    public String toString() {
        return "OTResponse{responseType='" + responseType + "', responseMessage='"
                + responseMessage + "'}";
    }
}
