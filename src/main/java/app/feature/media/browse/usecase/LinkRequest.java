/*
 * Input for ResolveLinkUseCase, whose build reads linkModel once when execute is called.
 */
package app.feature.media.browse.usecase;

import com.app.data.model.LinkModel;

/**
 * The link the server is asked to resolve.
 */
public class LinkRequest {
    private LinkModel linkModel;

    public LinkModel getLinkModel() {
        return linkModel;
    }

    public void setLinkModel(LinkModel linkModel) {
        this.linkModel = linkModel;
    }
}
