/*
 * Response whose model is a single TokenModel object.
 */
package com.neusoft.snap.yxy.datamodel;

public class TokenResp extends YxyBaseResponse {
    private TokenModel model;

    public TokenModel getModel() {
        return model;
    }

    public void setModel(TokenModel model) {
        this.model = model;
    }
}
