/*
 * Wraps the repository's resolveLink call for UseCase. The link is read from the request when
 * execute is called, and defer holds back the repository call until the Single is subscribed on
 * the io thread.
 */
package app.feature.media.browse.usecase;

import com.app.base.entity.AppResult;
import com.app.data.model.LinkModel;

import javax.inject.Inject;

import app.network.api.IptvRepository;
import io.reactivex.Single;

/**
 * Asks the server for the playable form of a link that needs it (LinkModel.isNeedDecrypt).
 */
public class ResolveLinkUseCase extends UseCase<LinkRequest, AppResult<LinkModel>> {
    private final IptvRepository repository;

    @Inject
    public ResolveLinkUseCase(IptvRepository repository) {
        this.repository = repository;
    }

    @Override
    protected Single<AppResult<LinkModel>> build(LinkRequest params) {
        LinkModel link = params.getLinkModel();
        return Single.defer(() -> repository.resolveLink(link));
    }
}
