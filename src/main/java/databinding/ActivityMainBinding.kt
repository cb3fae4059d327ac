package databinding

import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomnavigation.BottomNavigationView

/** View binding of activity_main: the mini player container and the bottom navigation. */
class ActivityMainBinding(
    private val root: ConstraintLayout,
    @JvmField val miniPlayerContainer: FrameLayout,
    @JvmField val navView: BottomNavigationView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = root
}
