// Stand-in for the Smaato SDK's AdSettings (com.smaato.soma), which no registry serves: the ids a
// request is made for.
package com.smaato.soma;

public class AdSettings {

    private long publisherId;
    private long adspaceId;

    public void setPublisherId(long publisherId) {
        this.publisherId = publisherId;
    }

    public void setAdspaceId(long adspaceId) {
        this.adspaceId = adspaceId;
    }

    @Override
    public String toString() {
        return "publisher " + publisherId + ", adspace " + adspaceId;
    }
}
