/*
 * Mutable input read by DeleteBundleUseCase and ReloadM3uBundleUseCase when they build their work.
 * Both read bundleId; only the reload reads uri, which it passes to M3uParser.download.
 */
package app.feature.media.browse.usecase;

/**
 * The bundle a bundle use case works on: its id and its uri (the playlist of an M3U bundle).
 */
public class BundleParams {
    private long bundleId;
    private String uri;

    public long getBundleId() {
        return bundleId;
    }

    public void setBundleId(long bundleId) {
        this.bundleId = bundleId;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
