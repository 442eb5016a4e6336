/*
 * Pages the episodes of one series from IptvRepository. getInput returns an EpisodeQuery starting
 * at page 0 with page size 21, no keyword and series id 0. fetchPage reads the series id, page,
 * page size and keyword from that query and passes them to fetchEpisodes.
 */
package app.feature.browse;

import app.core.base.params.PageModelInput;
import app.network.api.IptvRepository;
import app.feature.media.browse.usecase.PageModelUseCase;
import com.app.base.entity.AppResult;
import com.app.data.model.AppEpisodeModel;
import kotlin.jvm.internal.Intrinsics;

import javax.inject.Inject;

public final class EpisodeListViewModel extends BaseViewModel<AppEpisodeModel, IptvRepository> {
    public PageModelInput query = new EpisodeQuery(0, 21, null, 0L);

    @Override
    public PageModelInput getInput() {
        return query;
    }

    @Override
    public io.reactivex.Single<AppResult<AppEpisodeModel>> fetchPage(IptvRepository repository, PageModelInput input) {
        Intrinsics.checkNotNullParameter(repository, "repository");
        Intrinsics.checkNotNullParameter(input, "input");

        return repository.fetchEpisodes(
            ((EpisodeQuery)input).getSeriesId(),
            input.getPage(),
            input.getPageSize(),
            input.getKeyword()
        );
    }


    @Inject
    public EpisodeListViewModel(PageModelUseCase<AppEpisodeModel, IptvRepository> pageModelUserCase) {
        super(pageModelUserCase);
        Intrinsics.checkNotNullParameter(pageModelUserCase, "pageModelUserCase");

    }

}
