/*
 * Each like toggle builds a fresh FavoriteToggleState holding the video and the flag, and runs it
 * through FavoriteUseCase into a sink around video.
 */
package app.feature.browse

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.feature.media.browse.common.livedata.PagedLiveData
import app.feature.media.browse.usecase.FavoriteToggleState
import app.feature.media.browse.usecase.FavoriteUseCase
import com.app.data.model.AppVideoModel
import javax.inject.Inject

/**
 * The detail screen's model: its like button makes the video a favourite or not, and the video
 * with its new flag is posted to videoLiveData().
 */
class DetailVideoViewModel @Inject constructor(private val favoriteUseCase: FavoriteUseCase) : ViewModel() {
    private val video = MutableLiveData<AppVideoModel>()
    /**
     * The sink's second LiveData has no getter, so its states go unobserved here.
     */
    private val favoriteSink = PagedLiveData(video, MutableLiveData())

    fun videoLiveData(): MutableLiveData<AppVideoModel> = video

    fun setLiked(model: AppVideoModel, liked: Boolean) {
        favoriteUseCase.execute(FavoriteToggleState().apply { setVideo(model); isFavorite = liked }, favoriteSink)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes the use case when the model is cleared.
        favoriteUseCase.dispose()
    }
}
