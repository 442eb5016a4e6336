package kotlinx.android.synthetic.main.activity_splash

import android.app.Activity
import com.brivetor.pro.app.R
import com.brivetor.pro.app.libs.view.CircularProgressBar

// Views of layout activity_splash, as the Android extensions plugin would offer them

val Activity.progressBar: CircularProgressBar
    get() = findViewById(R.id.progressBar)
