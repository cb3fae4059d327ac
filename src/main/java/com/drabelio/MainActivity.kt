/*
 * Hosts the app's navigation, search and playback controls around a bound player service. onCreate
 * builds the view binding by hand, finds the NavController by walking up from the nav host view,
 * wires the action bar and bottom navigation to it, and observes the now-playing book. onStart
 * binds PlayerService and registers a database listener for the now-playing book, and onStop
 * undoes both, so playerService and nowPlayingRegistration are only set between those calls. The
 * now-playing book reaches playerViewModel from that database listener or from the bound service,
 * and each change refreshes the options menu. Search intents from onCreate or onNewIntent go
 * through handleSearchIntent, which loads results into searchViewModel and moves to the search
 * screen.
 */
package com.drabelio

import android.app.SearchManager
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.SearchView

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkBuilder
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.viewbinding.ViewBindings

import com.drabelio.book.BookFragment
import com.drabelio.database.PineDatabase
import com.drabelio.network.BookModel
import com.drabelio.player.PlayerService
import com.drabelio.settings.SettingsActivity
import com.google.android.material.bottomnavigation.BottomNavigationView

import databinding.ActivityMainBinding

import app.player.ui.FullPlayerFragment
import app.preferences.PreferenceStore
import app.repository.DataResource
import app.repository.DelegatingCallback
import app.repository.FalseSupplier
import app.repository.FunctionWrapper
import app.repository.PineRepository
import app.repository.ResourceStatus
import app.repository.SearchCloseListener
import app.tasks.UiCallback
import app.viewmodel.PlayerViewModel

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.google.firebase.installations.FirebaseInstallations

import kotlinx.coroutines.launch

import timber.log.Timber

import viewmodels.SearchViewModel

import session.Session

import util.ActivityHelper

/** The main activity of Drabelio. */
class MainActivity : AppCompatActivity() {
  /**
   * Assigned in onCreate from the views found there, so reading it before onCreate runs throws.
   */
  lateinit var binding: ActivityMainBinding

  private lateinit var navController: NavController
  /**
   * Set when the service connects and cleared in onStop and onServiceDisconnected, so callers must
   * handle null, as playBook and onPrepareOptionsMenu do.
   */
  @JvmField var playerService: PlayerService? = null
  /**
   * The reference that nowPlayingListener is attached to. A non-null value means the listener is
   * registered, which keeps registerNowPlayingListener from adding it twice. It is read and
   * written under the activity's monitor.
   */
  private var nowPlayingRegistration: DatabaseReference? = null

  private val searchViewModel: SearchViewModel by viewModels()
  val playerViewModel: PlayerViewModel by viewModels()

  /**
   * Copies the stored now-playing book into playerViewModel. A missing value or a book with an
   * empty chapter list is ignored, so such a record never replaces the current book.
   */
  private val nowPlayingListener =
    object : ValueEventListener {
      override fun onDataChange(snapshot: DataSnapshot) {
        val nowPlaying = snapshot.getValue(BookModel::class.java)
        if (nowPlaying != null && !nowPlaying.chapterList.isEmpty()) {
          playerViewModel.nowPlayingBook.value = nowPlaying
        }
      }

      override fun onCancelled(error: DatabaseError) {
        Timber.d("nowPlayingValueListener#onCancelled: %s", error)
      }
    }

  /**
   * Navigates to the book screen and passes bookModel as the "book" argument. If the book screen
   * already shows a book with the same slug, it returns false without navigating. For example,
   * with slug "x" open, requesting "x" gives false. On any other screen bookSlug is null, so a
   * book with a non-null slug is opened.
   */
  @Synchronized
  fun openBook(bookModel: BookModel): Boolean {
    val bookSlug =
      navController.currentDestination?.let {
        if (it.id == R.id.navigation_book) {
          BookFragment.currentBookSlug
        } else {
          null
        }
      }
    // No reason to open an already open book.
    if (bookModel.slug == bookSlug) {
      return false
    }
    navController.navigate(
      R.id.navigation_book,
      bundleOf(kotlin.Pair("book", bookModel)),
      null,
    )
    return true
  }

  /**
   * Opens the book held as now playing. Returns false when there is none or when it is already
   * open.
   */
  @Synchronized
  fun openCurrentBook(): Boolean {
    val book = playerViewModel.nowPlayingBook.value
    return if (book != null) {
      openBook(book)
    } else {
      false
    }
  }

  /**
   * Trims the query extra and ignores null or blank input, so "  " trims to empty and returns.
   * Results reload only for a query that differs from searchViewModel.knownQuery. Navigation
   * happens only when the search screen is not already showing, so repeating the same search on
   * that screen does nothing.
   */
  fun handleSearchIntent(intent: Intent) {
    val query = intent.getStringExtra(SearchManager.QUERY)?.trim()
    if (query == null || query.isEmpty()) {
      return
    }

    // Start loading results for a query that differs from the known one.
    if (query != searchViewModel.knownQuery) {
      // LOADING is published and knownQuery updated before the coroutine starts. A repeat intent
      // that arrives during the load therefore sees the query as known and starts no second
      // search.
      searchViewModel.searchResults.value = DataResource(null, ResourceStatus.LOADING)
      searchViewModel.knownQuery = query
      val repository = PineRepository(PineDatabase.getDatabase(application))
      // Runs in the view model's scope, so the search survives activity recreation and its result
      // lands in searchResults for whichever screen observes it.
      searchViewModel.viewModelScope.launch {
        searchViewModel.searchResults.value = repository.searchBooks(query)
      }
    }

    val currentScreen = navController.currentDestination
    if (currentScreen == null || currentScreen.id != R.id.navigation_search) {
      navController.navigate(
        R.id.navigation_search,
        bundleOf(kotlin.Pair("query", query)),
        null,
      )
    }
  }

  @Synchronized
  fun showFullPlayer() {
    // Showing a dialog fragment commits a fragment transaction, which is not allowed once state is
    // saved, so the call is dropped instead of throwing.
    if (supportFragmentManager.isStateSaved) {
      return
    }
    // The tag check keeps a second copy from opening on top of one already shown.
    if (supportFragmentManager.findFragmentByTag("FullPlayerFragment") == null) {
      FullPlayerFragment().show(supportFragmentManager, "FullPlayerFragment")
    }
  }

  /**
   * Asks the bound service to prepare book, and to start it when play is true. The full player
   * opens only when a service is bound, prepareBook reports success and source is "BookFragment".
   * With no bound service the call does nothing.
   */
  @Synchronized
  fun playBook(book: BookModel, play: Boolean = true, source: String? = null) {
    val service = playerService
    if (service != null && service.prepareBook(book, play) && source == "BookFragment") {
      showFullPlayer()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Each required child view is looked up here, and a missing one throws a NullPointerException
    // naming its resource.
    val rootView = layoutInflater.inflate(R.layout.activity_main, null, false)
    val root = rootView as ConstraintLayout
    val miniPlayer =
      ViewBindings.findChildViewById<FrameLayout>(rootView, R.id.fragment_mini_player)
        ?: throw missingView(rootView, R.id.fragment_mini_player)
    // The settings container is only checked for presence; the binding does not keep it.
    ViewBindings.findChildViewById<FrameLayout>(rootView, R.id.fragment_settings_container)
      ?: throw missingView(rootView, R.id.fragment_settings_container)
    val navView =
      ViewBindings.findChildViewById<BottomNavigationView>(rootView, R.id.nav_view)
        ?: throw missingView(rootView, R.id.nav_view)
    binding = ActivityMainBinding(root, miniPlayer, navView)
    setContentView(root)

    ActivityHelper(this)

    // From API 28 the platform lookup throws on a missing id; older versions use findViewById and
    // fail the same way.
    val navHostView: View =
      if (Build.VERSION.SDK_INT >= 28) {
        ActivityCompat.requireViewById<View>(this, R.id.nav_host_fragment_activity_main)
      } else {
        findViewById<View>(R.id.nav_host_fragment_activity_main)
          ?: throw IllegalArgumentException("ID does not reference a View inside this Activity")
      }
    // Walk up the view hierarchy to the first view holding a nav controller.
    navController =
      generateSequence(navHostView) { it.parent as? View }
        .mapNotNull { it.getTag(androidx.navigation.R.id.nav_controller_view_tag) as NavController? }
        .firstOrNull()
        ?: throw IllegalStateException(
          "Activity $this does not have a NavController set on 2131362197"
        )

    // A cached install id is used directly, so the request below runs only on a launch with
    // nothing cached.
    val sharedPreferences = PreferenceStore.getPreferences(this)
    val cachedInstanceId = sharedPreferences.getString("KEY_INSTALL_ID", null)
    if (cachedInstanceId != null) {
      Session.installId = cachedInstanceId
    } else {
      // No cached installation id yet, so request one.
      val installIdTask = FirebaseInstallations.getInstance().id
      // Until this listener fires, Session.installId keeps its previous value. It sets the id,
      // caches it for the next launch and registers the now-playing listener.
      installIdTask.addOnCompleteListener(DelegatingCallback(this, 0))
    }

    // Top-level destinations show no Up button.
    val topLevelDestinations =
      setOf(R.id.navigation_home, R.id.navigation_library)
    val appBarConfiguration = AppBarConfiguration.Builder(HashSet(topLevelDestinations))
      .setFallbackOnNavigateUpListener(FunctionWrapper(FalseSupplier.INSTANCE))
      .build()
    NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration)

    val bottomNav = binding.navView
    val controller = navController
    bottomNav.setOnItemSelectedListener { item ->
      controller.navigate(item.itemId, null, null)
      true
    }
    NavigationUI.setupWithNavController(bottomNav, controller)

    // This listener is set after setupWithNavController, so it is the one in effect. A tap
    // navigates to the destination whose id equals the menu item id and always marks the item
    // selected.
    bottomNav.setOnItemSelectedListener { item ->
      navController.navigate(item.itemId, null, null)
      true
    }
    // Reselecting a tab goes up within it.
    bottomNav.setOnItemReselectedListener { navController.navigateUp() }

    // Which menu items show depends on the now-playing state, so each change rebuilds the menu
    // through onPrepareOptionsMenu.
    playerViewModel.nowPlayingBook.observe(this) { invalidateOptionsMenu() }
    playerViewModel.nowPlayingBook.observe(this, UiCallback(this, 1))

    // Handles a search that launched the activity; later search intents arrive through
    // onNewIntent.
    if (Intent.ACTION_SEARCH == intent.action) {
      handleSearchIntent(intent)
    }
  }

  /**
   * Builds the exception that onCreate throws for a missing required view.
   */
  private fun missingView(view: View, id: Int): NullPointerException {
    val resourceName = view.resources.getResourceName(id)
    return NullPointerException("Missing required view with ID: " + resourceName)
  }

  override fun onSupportNavigateUp(): Boolean {
    // With a single destination left, relaunch up the deep link stack instead of popping.
    if (navController.previousBackStackEntry == null) {
      return backToDeepLinkStart(navController)
    }
    return navController.navigateUp()
  }

  /**
   * Two cases. Without deep link ids in the launching intent, the task restarts at an ancestor.
   * With ids, it restarts at the deep link stack minus its leaf. Returns
   * false when no target exists.
   */
  private fun backToDeepLinkStart(navController: NavController): Boolean {
    // Deep link ids and arguments are read from the intent that launched this activity, under the
    // navigation library's extra keys.
    val incomingIntentExtras = intent?.extras

    val deepLinkIds: IntArray? =
      incomingIntentExtras?.getIntArray("android-support-nav:controller:deepLinkIds")
    if (deepLinkIds == null) {
      // Find the first parent whose start destination is not the current one.
      var currentDestination: NavDestination = navController.currentDestination!!
      var parent: NavGraph
      do {
        val currentId = currentDestination.id
        parent = currentDestination.parent ?: return false
        currentDestination = parent
      } while (parent.startDestinationId == currentId)

      val deepLinkExtras = Bundle()
      // The launching intent and any arguments its URI matches in the graph are passed on, so the
      // rebuilt task still receives them.
      if (intent != null && intent.data != null) {
        deepLinkExtras.putParcelable(
          "android-support-nav:controller:deepLinkIntent",
          intent,
        )
        val matchingDeepLink = navController.graph.matchDeepLink(NavDeepLinkRequest(intent))
        if (matchingDeepLink != null) {
          deepLinkExtras.putAll(
            matchingDeepLink.destination.addInDefaultArgs(matchingDeepLink.matchingArgs)
          )
        }
      }

      val deepLinkBuilder = NavDeepLinkBuilder(this).setGraph(navController.graph)
      deepLinkBuilder.setDestination(currentDestination.id)
      deepLinkBuilder.setArguments(deepLinkExtras)
      // The rebuilt task stack takes the place of this activity, so the activity finishes.
      deepLinkBuilder.createTaskStackBuilder().startActivities()
      finish()
      return true
    } else if (deepLinkIds.isNotEmpty()) {
      val intent = intent
      // The extras must be present, because deepLinkIds was read from them.
      val extras = intent.extras!!
      val deepLinkIdList =
        extras.getIntArray("android-support-nav:controller:deepLinkIds")!!.toMutableList()
      val deepLinkArgs =
        extras.getParcelableArrayList<Bundle>(
          "android-support-nav:controller:deepLinkArgs"
        )
      // For example, ids [A, B, C] with args [a, b, c] become [A, B] and [a, b], and C is the
      // leaf. A single id leaves nothing to go back to, so the method returns false.
      val leafDestinationId = deepLinkIdList.removeLast()
      deepLinkArgs?.removeLast()
      if (deepLinkIdList.isEmpty()) {
        return false
      }
      val leafDestination = navController.graph.findNode(leafDestinationId)
      // A leaf that is a nested graph is compared by its start destination. This branch rebuilds
      // the stack only when that target is the current destination.
      val targetId =
        if (leafDestination is NavGraph) {
          with(NavGraph) { leafDestination.findStartDestination() }.id
        } else {
          leafDestinationId
        }
      if (targetId != navController.currentDestination?.id) {
        return false
      }

      // The remaining ids become the new stack, each paired with the argument at the same index.
      // The original intent and its deep link extras are added as shared arguments.
      val backIntent = NavDeepLinkBuilder(this).setGraph(navController.graph)
      val b =
        bundleOf(kotlin.Pair("android-support-nav:controller:deepLinkIntent", intent))
      val deepLinkExtras = extras.getBundle("android-support-nav:controller:deepLinkExtras")
      if (deepLinkExtras != null) {
        b.putAll(deepLinkExtras)
      }
      backIntent.setArguments(b)
      for ((index, destId) in deepLinkIdList.withIndex()) {
        val arguments = deepLinkArgs?.get(index)
        backIntent.addDestination(destId, arguments)
      }
      backIntent.createTaskStackBuilder().startActivities()
      finish()
      return true
    }
    // An empty id array matches neither case.
    return false
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      R.id.settings -> {
        synchronized(this) {
          startActivity(Intent(this, SettingsActivity::class.java))
        }
        return true
      }
      R.id.now_playing -> {
        showFullPlayer()
        return true
      }
      R.id.current_book -> {
        openCurrentBook()
        return true
      }
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onPrepareOptionsMenu(menu: Menu): Boolean {
    // Null when no service is bound or the service has no player, which hides both items.
    val playerState = playerService?.player?.playbackState
    // 2 is the buffering state, 3 the ready state.
    val enableMenu =
      playerState == 3 || playerState == 2
    menu.findItem(R.id.now_playing).setVisible(enableMenu)
    menu.findItem(R.id.current_book).setVisible(enableMenu)
    return super.onPrepareOptionsMenu(menu)
  }

  override fun onStart() {
    super.onStart()

    // The connection completes asynchronously through serviceConnection, so playerService stays
    // null until onServiceConnected runs.
    bindService(
      Intent(this, PlayerService::class.java),
      serviceConnection,
      BIND_AUTO_CREATE,
    )

    // Called on every start, but it only adds the listener when none is registered.
    registerNowPlayingListener()
  }

  override fun onStop() {
    super.onStop()

    // The listener is removed while the reference is still held, because after playerService is
    // nulled the player can no longer be reached from here.
    if (playerService?.player != null) {
      playerService!!.player!!.removeListener(playerEventListener)
    }
    playerService = null

    unbindService(serviceConnection)

    // Clearing the field after removing the listener lets the next onStart register again.
    synchronized(this) {
      nowPlayingRegistration?.removeEventListener(nowPlayingListener)
      nowPlayingRegistration = null
    }
  }

  private val serviceConnection =
    object : ServiceConnection {
      // Gets the service from the local binder, attaches the player listener and publishes the
      // player. The service's current book takes precedence over the one already in the view
      // model.
      override fun onServiceConnected(className: ComponentName, service: IBinder) {
        val binder: PlayerService.LocalBinder = service as PlayerService.LocalBinder
        playerService = binder.getService()
        val player = playerService!!.player
        if (player != null) {
          player.addListener(playerEventListener)
          playerViewModel.player.value = player
        }
        val book =
          playerService!!.currentBook ?: playerViewModel.nowPlayingBook.value
        if (book != null) {
          playerViewModel.nowPlayingBook.value = book
        }
      }

      // Runs when the service connection is lost without an unbind. It does the same cleanup as
      // onStop, except that it does not unbind.
      override fun onServiceDisconnected(arg0: ComponentName) {
        if (playerService?.player != null) {
          playerService!!.player!!.removeListener(playerEventListener)
        }
        playerService = null
      }
    }

  /**
   * Registers at most once until onStop clears the registration. When
   * Session.nowPlayingReference() returns null, the field stays null, so a later call can try
   * again.
   */
  fun registerNowPlayingListener() {
    synchronized(this) {
      if (nowPlayingRegistration == null) {
        val reference = Session.nowPlayingReference()
        reference?.addValueEventListener(nowPlayingListener)
        nowPlayingRegistration = reference
      }
    }
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    super.onCreateOptionsMenu(menu)

    val menuInflater = menuInflater
    menuInflater.inflate(R.menu.more_menu, menu)

    // Associate searchable configuration with the SearchView
    val searchManager = getSystemService(SEARCH_SERVICE) as SearchManager
    val searchItem = menu.findItem(R.id.search)
    val searchView = searchItem.actionView as SearchView
    searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))
    // Submitting clears the search view's focus and returns false, which leaves submission to the
    // default handling set up by setSearchableInfo.
    searchView.setOnQueryTextListener(
      SearchQueryListener(searchView)
    )
    searchView.setOnCloseListener(SearchCloseListener(searchItem))
    searchItem.setOnActionExpandListener(
      object : MenuItem.OnActionExpandListener {
        // Collapsing hides the keyboard for whichever view has focus, and returning true lets the
        // collapse proceed.
        override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
          val view = currentFocus
          if (view != null) {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(view.windowToken, 0)
          }
          return true
        }

        // Expanding opens the field for typing instead of leaving it as an icon.
        override fun onMenuItemActionExpand(item: MenuItem): Boolean {
          searchView.isIconified = false
          return true
        }
      }
    )

    return true
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    if (Intent.ACTION_SEARCH == intent.action) {
      handleSearchIntent(intent)
    }
  }

  /**
   * Declared last, but it is only read inside callbacks and onStop, which run after construction,
   * so it is initialized by the time it is used.
   */
  private val playerEventListener = PlayerEventAdapter()
}
