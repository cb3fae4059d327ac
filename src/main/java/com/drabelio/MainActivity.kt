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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope

import com.drabelio.book.BookFragment
import com.drabelio.database.PineDatabase
import com.drabelio.network.BookModel
import com.drabelio.player.PlayerService
import com.drabelio.settings.SettingsActivity
import com.google.android.material.bottomnavigation.BottomNavigationView

import d1.l_2
import d1.u_2
import d1.v_2
import d1.w_2
import d1.x

import databinding.ActivityMainBinding

import app.player.ui.FullPlayerFragment

import i8.f_2
import i8.q_2

import java.lang.ref.WeakReference

import kotlinx.coroutines.launch

import o6.s_2

import playback.PlayerViewModel

import prefs.Preferences

import repository.BookRepository
import repository.Resource
import repository.Status

import search.SearchViewModel

import session.Session

import util.ActivityHelper

/** The main activity of Drabelio. */
class MainActivity : f.e() {
  private lateinit var binding: ActivityMainBinding

  private lateinit var navController: l_2
  private var playerService: PlayerService? = null
  private var nowPlayingRegistration: f_2? = null

  private val searchViewModel: SearchViewModel by viewModels()
  val playerViewModel: PlayerViewModel by viewModels()

  private val nowPlayingListener =
    object : q_2 {
      override fun a(snapshot: i8.b_2) {
        val nowPlaying = snapshot.a(BookModel::class.java)
        // Snapshots with no book or no chapters are ignored, and the last book stays shown.
        if (nowPlaying != null && !nowPlaying.chapterList.isEmpty()) {
          playerViewModel.nowPlayingBook.k(nowPlaying)
        }
      }

      override fun b(error: i8.c_2) {
        hd.a_2.a.d("nowPlayingValueListener#onCancelled: %s", error)
      }
    }

  /**
   * Returns false without navigating when the book screen already shows a book with this slug. Any
   * other screen, or no current destination, gives a null slug, so navigation goes ahead.
   */
  @Synchronized
  fun openBook(bookModel: BookModel): Boolean {
    val bookSlug =
      navController.g()?.let {
        if (it.B == R.id.navigation_book) {
          BookFragment.currentBookSlug
        } else {
          null
        }
      }
    // No reason to open an already open book.
    if (bookModel.slug == bookSlug) {
      return false
    }
    navController.l(
      R.id.navigation_book,
      bc.c_2.g(kotlin.Pair("book", bookModel)),
      null,
    )
    return true
  }

  @Synchronized
  fun openCurrentBook(): Boolean {
    // Returns false when no current book is set, otherwise whatever openBook returns.
    val book = playerViewModel.currentBook.d() as BookModel?
    return if (book != null) {
      openBook(book)
    } else {
      false
    }
  }

  /**
   * Absent, empty or all-whitespace queries are ignored.
   */
  fun handleSearchIntent(intent: Intent) {
    val query = intent.getStringExtra(SearchManager.QUERY)?.trim()
    if (query == null || query.isEmpty()) {
      return
    }

    // Start loading results for a query that differs from the known one.
    if (query != searchViewModel.knownQuery) {
      // Results are set to LOADING before the search starts, so the previous query's results are
      // replaced at once rather than when the search finishes.
      searchViewModel.searchResults.k(Resource(null, Status.LOADING))
      searchViewModel.query = query
      val repository = BookRepository(PineDatabase.getInstance(application))
      searchViewModel.viewModelScope.launch {
        searchViewModel.searchResults.k(repository.search(query))
      }
    }

    val currentScreen = navController.g()
    // Navigates only when not already on the search screen, so repeated searches reuse it instead
    // of stacking search destinations.
    if (currentScreen == null || currentScreen.B != R.id.navigation_search) {
      navController.l(
        R.id.navigation_search,
        bc.c_2.g(kotlin.Pair("query", query)),
        null,
      )
    }
  }

  @Synchronized
  fun showFullPlayer() {
    // Does nothing while v().C is true.
    if (v().C) {
      return
    }
    // The tag lookup keeps a second full player from being added while one exists.
    if (v().H("FullPlayerFragment") == null) {
      FullPlayerFragment().o0(v(), "FullPlayerFragment")
    }
  }

  @Synchronized
  fun playBook(book: BookModel, play: Boolean = true, source: String? = null) {
    // Without a bound service the call is dropped. Only a successful load requested with source
    // "BookFragment" opens the full player.
    val service = playerService
    if (service != null && service.loadBook(book, play) && source == "BookFragment") {
      showFullPlayer()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Inflated with no parent and bound by hand. Each required view throws a NullPointerException
    // naming the missing resource.
    val rootView = layoutInflater.inflate(R.layout.activity_main, null, false)
    val root = rootView as ConstraintLayout
    val miniPlayer =
      z7.a_2.m<FrameLayout>(rootView, R.id.fragment_mini_player)
        ?: throw missingView(rootView, R.id.fragment_mini_player)
    // The settings container is only checked for presence, not kept in the binding.
    z7.a_2.m<FrameLayout>(rootView, R.id.fragment_settings_container)
      ?: throw missingView(rootView, R.id.fragment_settings_container)
    val navView =
      z7.a_2.m<BottomNavigationView>(rootView, R.id.nav_view)
        ?: throw missingView(rootView, R.id.nav_view)
    binding = ActivityMainBinding(root, miniPlayer, navView)
    setContentView(root)

    ActivityHelper(this)

    val navHostView: View =
      if (Build.VERSION.SDK_INT >= 28) {
        a0.a_2.c_2.a<View>(this, R.id.nav_host_fragment_activity_main)
      } else {
        findViewById<View>(R.id.nav_host_fragment_activity_main)
          ?: throw IllegalArgumentException("ID does not reference a View inside this Activity")
      }
    // Walk up the view hierarchy to the first view holding a nav controller.
    navController =
      generateSequence(navHostView, d1.f0_2.u).mapNotNull(d1.g0_2.u).firstOrNull()
        ?: throw IllegalStateException(
          "Activity $this does not have a NavController set on 2131362197"
        )

    val sharedPreferences = Preferences.getSharedPreferences(this)
    // The cached id means the request below runs only while the key is absent.
    val cachedInstanceId = sharedPreferences.getString("KEY_INSTALL_ID", null)
    if (cachedInstanceId != null) {
      Session.installId = cachedInstanceId
    } else {
      // No cached installation id yet, so request one.
      @Suppress("UNCHECKED_CAST")
      val installIdTask = (z7.e.e().c(c9.b_2::class.java) as c9.a_2).d() as s_2<String>
      // Until this listener fires, Session.installId keeps its previous value. It both sets the id
      // and caches it for the next launch.
      installIdTask.b.a(
        o6.l_2<String>(o6.g_2.a) { installId ->
          Session.installId = installId
          sharedPreferences.edit().putString("KEY_INSTALL_ID", installId).apply()
        }
      )
      installIdTask.n()
    }

    // Top-level destinations show no Up button.
    val topLevelDestinations =
      setOf(R.id.navigation_home, R.id.navigation_library)
    val appBarConfiguration = g1.b_2(HashSet(topLevelDestinations), null, { false }, null)
    navController.b(g1.a_2(this, appBarConfiguration))

    val bottomNav = binding.navView
    val controller = navController
    bottomNav.setOnItemSelectedListener { item ->
      controller.l(item.itemId, null, null)
      true
    }
    navController.b(g1.c_2(WeakReference(bottomNav), controller))

    // Each menu item id is used directly as a destination id, so the two must match.
    bottomNav.setOnItemSelectedListener { item ->
      navController.l(item.itemId, null, null)
      true
    }
    // Reselecting a tab goes up within it.
    bottomNav.setOnItemReselectedListener { navController.n() }

    // Rebuilding the menu on every current-book change lets onPrepareOptionsMenu re-evaluate the
    // player items.
    playerViewModel.currentBook.f(this) { invalidateOptionsMenu() }

    // Handles a search intent that launched the activity. Later ones arrive through onNewIntent.
    if (Intent.ACTION_SEARCH == intent.action) {
      handleSearchIntent(intent)
    }
  }

  private fun missingView(view: View, id: Int): NullPointerException {
    val resourceName = view.resources.getResourceName(id)
    return NullPointerException("Missing required view with ID: " + resourceName)
  }

  override fun B(): Boolean {
    // With a single destination left, relaunch up the deep link stack instead of popping.
    if (navController.h() == 1) {
      return backToDeepLinkStart(navController)
    }
    return navController.n()
  }

  /**
   * Two cases. Without deep link ids in the launching intent, the task restarts at an ancestor.
   * With ids and navController.f true, it restarts at the deep link stack minus its leaf. Returns
   * false when no target exists.
   */
  private fun backToDeepLinkStart(navController: l_2): Boolean {
    val incomingIntentExtras = navController.b?.intent?.extras

    val deepLinkIds: IntArray? =
      incomingIntentExtras?.getIntArray("android-support-nav:controller:deepLinkIds")
    if (deepLinkIds == null) {
      // Find the first parent whose start destination is not the current one.
      var currentDestination: w_2 = navController.g()!!
      var parent: x
      // The walk continues while the parent's F equals the child's id. Reaching a destination with
      // no parent returns false.
      do {
        val currentId = currentDestination.B
        parent = currentDestination.v ?: return false
        currentDestination = parent
      } while (parent.F == currentId)

      val deepLinkExtras = Bundle()
      // The launching intent and its matched arguments are carried along only when that intent has
      // data.
      if (navController.b?.intent != null && navController.b!!.intent.data != null) {
        deepLinkExtras.putParcelable(
          "android-support-nav:controller:deepLinkIntent",
          navController.b!!.intent,
        )
        val matchingDeepLink = navController.c_4!!.n(v_2(navController.b!!.intent))
        if (matchingDeepLink != null) {
          deepLinkExtras.putAll(matchingDeepLink.u.g(matchingDeepLink.v))
        }
      }

      val deepLinkBuilder = u_2(navController)
      // The stack is replaced by the single target, so the new task starts there.
      deepLinkBuilder.d.clear()
      deepLinkBuilder.d.add(u_2.a_2(currentDestination.B, null))
      if (deepLinkBuilder.c != null) {
        deepLinkBuilder.c()
      }
      deepLinkBuilder.b.putExtra("android-support-nav:controller:deepLinkExtras", deepLinkExtras)
      deepLinkBuilder.a().g()
      // True is returned even when navController.b is null.
      navController.b?.finish() ?: return true
      return true
    } else if (navController.f) {
      val intent = navController.b!!.intent
      val extras = intent.extras!!
      val deepLinkIdList =
        extras.getIntArray("android-support-nav:controller:deepLinkIds")!!.toMutableList()
      val deepLinkArgs =
        extras.getParcelableArrayList<Bundle>(
          "android-support-nav:controller:deepLinkArgs"
        )
      // The last id is the current leaf and is dropped with its arguments. For example, ids [home,
      // library, book] rebuild [home, library]. A single id leaves nothing to go back to, so
      // false.
      val leafDestinationId = deepLinkIdList.removeLast()
      deepLinkArgs?.removeLast()
      if (deepLinkIdList.isEmpty()) {
        return false
      }
      val leafDestination = navController.e(navController.i(), leafDestinationId)
      val targetId =
        if (leafDestination is x) x.I.a(leafDestination).B else leafDestinationId
      // Only proceeds when the leaf, or the destination resolved from it when it is an x, is the
      // current destination. Otherwise the launching intent is not replayed.
      if (targetId != navController.g()?.B) {
        return false
      }

      val backIntent = u_2(navController)
      val b =
        bc.c_2.g(kotlin.Pair("android-support-nav:controller:deepLinkIntent", intent))
      val deepLinkExtras = extras.getBundle("android-support-nav:controller:deepLinkExtras")
      if (deepLinkExtras != null) {
        b.putAll(deepLinkExtras)
      }
      backIntent.b.putExtra("android-support-nav:controller:deepLinkExtras", b)
      for ((index, destId) in deepLinkIdList.withIndex()) {
        // Arguments are indexed in step with the ids. A shorter list makes get throw.
        val arguments = deepLinkArgs?.get(index)
        backIntent.d.add(u_2.a_2(destId, arguments))
        if (backIntent.c != null) {
          backIntent.c()
        }
      }
      backIntent.a().g()
      navController.b?.finish() ?: return true
      return true
    }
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
    // With no service or no player the state is null, and both items are hidden.
    val playerState = playerService?.player?.p()
    // 2 is the buffering state, 3 the ready state.
    val enableMenu =
      playerState == 3 || playerState == 2
    menu.findItem(R.id.now_playing).setVisible(enableMenu)
    menu.findItem(R.id.current_book).setVisible(enableMenu)
    return super.onPrepareOptionsMenu(menu)
  }

  override fun onStart() {
    super.onStart()

    // Bound in onStart and unbound in onStop, so the connection matches the visible lifetime.
    bindService(
      Intent(this, PlayerService::class.java),
      serviceConnection,
      BIND_AUTO_CREATE,
    )

    // The registration guard means repeated starts add the listener only once.
    registerNowPlayingListener()
  }

  override fun onStop() {
    super.onStop()

    if (playerService?.player != null) {
      playerService!!.player!!.I(playerEventListener)
    }
    // Cleared before unbinding, so the menu and playBook see no service after stop.
    playerService = null

    unbindService(serviceConnection)

    synchronized(this) {
      nowPlayingRegistration?.c(nowPlayingListener)
      // Resetting to null lets the next onStart register again.
      nowPlayingRegistration = null
    }
  }

  private val serviceConnection =
    object : ServiceConnection {
      override fun onServiceConnected(className: ComponentName, service: IBinder) {
        val binder: PlayerService.LocalBinder = service as PlayerService.LocalBinder
        playerService = binder.getService()
        val player = playerService!!.player
        if (player != null) {
          player.z(playerEventListener)
          playerViewModel.player.k(player)
        }
        val book =
          playerService!!.currentBook ?: playerViewModel.currentBook.d() as BookModel?
        if (book != null) {
          playerViewModel.nowPlayingBook.k(book)
        }
      }

      override fun onServiceDisconnected(arg0: ComponentName) {
        if (playerService?.player != null) {
          playerService!!.player!!.I(playerEventListener)
        }
        playerService = null
      }
    }

  fun registerNowPlayingListener() {
    synchronized(this) {
      // When nowPlayingReference returns null, the registration stays null and a later call
      // retries.
      if (nowPlayingRegistration == null) {
        val reference = Session.nowPlayingReference()
        reference?.a(nowPlayingListener)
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
    searchView.setOnQueryTextListener(
      SearchQueryListener(searchView)
    )
    searchView.setOnCloseListener { searchItem.collapseActionView() }
    searchItem.setOnActionExpandListener(
      object : MenuItem.OnActionExpandListener {
        override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
          // Hides the keyboard on collapse. Returning true allows the collapse.
          val view = currentFocus
          if (view != null) {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(view.windowToken, 0)
          }
          return true
        }

        override fun onMenuItemActionExpand(item: MenuItem): Boolean {
          // Expanding opens the text field directly rather than showing the search icon.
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
   * A single instance, so the listener passed to the player on connect is the same one passed when
   * stopping or disconnecting.
   */
  private val playerEventListener = PlayerEventAdapter()
}
