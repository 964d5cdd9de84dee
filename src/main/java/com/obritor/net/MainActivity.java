/*
 * Hosts the app's navigation screen and ties it to the shared AppSession state. onCreate sets the
 * AppSession globals, wires the toolbar, drawer and NavController, registers push services and
 * requests the server menu. Server replies drive the rest: registerToken's first response
 * navigates home and starts loadCredits and loadAds, and loadCredits feeds setupBilling, whose
 * BillingManager callbacks report purchases through sendPurchase. onUserLoaded, syncSettingsItem,
 * syncBanner and syncMenus refresh the UI from AppSession's current user. The VIP flag is kept in
 * default SharedPreferences through syncVip and isVip.
 */
package com.obritor.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v7.widget.Toolbar;
import android.support.v4.widget.DrawerLayout;

import android.support.v7.app.AppCompatActivity;
import android.support.v4.app.TaskStackBuilder;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.Navigation;
import androidx.navigation.ui.ActionBarOnDestinationChangedListener;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;
import androidx.navigation.ui.NavigationViewCheckedItemListener;
import androidx.navigation.ui.NavigationViewItemSelectedListener;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.firebase.iid.InstanceIdResult;
import com.onesignal.OneSignal;

import app.AppSession;
import app.HttpRequest;
import app.ItemListHost;
import app.client.core.MenuCallback;
import app.client.core.NavigatorHost;
import app.client.core.SessionPrefs;
import app.client.core.StartupTimeout;
import app.client.core.VipCheckTask;
import app.purchase.BillingManager;
import app.model.Banner;
import app.model.NavItem;
import app.model.Pack;
import app.model.User;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import android.support.design.widget.NavigationView;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MainActivity extends AppCompatActivity implements ItemListHost, NavigatorHost {
    public AppBarConfiguration appBarConfiguration;
    public NavController navController;
    public NavigationView navigationView;
    public DrawerLayout drawerLayout;
    public AdView adView;
    public BillingManager billingManager;
    /**
     * Set on registerToken's first response, so the home navigation and the loading of credits and
     * ads run at most once per activity, even when reloadSession calls registerToken again.
     */
    public boolean loaded = false;
    /**
     * Non-null once a VIP check has been scheduled, which stops scheduleVipCheck from posting a
     * second one. A subscription purchase removes its pending callbacks but leaves it non-null.
     */
    public Handler vipHandler = null;
    public List<NavItem> navItems = new ArrayList<>();
    /**
     * Guards the menu request in onCreate; when navItems is already filled, onCreate calls
     * syncMenus directly instead.
     */
    public boolean menuRequested = false;
    public List<Banner> banners = new ArrayList<>();
    /**
     * -1 means no banner has been returned yet; nextBanner moves it forward and wraps it around.
     */
    public int bannerIndex = -1;
    /**
     * Filled by setupBilling; creditFor matches purchase SKUs against the pack names.
     */
    public List<Pack> packs = new ArrayList<>();
    public List<SkuDetails> billingItems = new ArrayList<>();
    /**
     * Null until onCreateOptionsMenu runs, and syncSettingsItem does nothing while it is null.
     */
    public Menu optionsMenu = null;

    // Schedules a delayed VIP check once, only for VIP users.
    public static void scheduleVipCheck(MainActivity activity) {
        // Runs only for users flagged VIP, and only once per activity while vipHandler is unset.
        // The task runs 5000 ms later on the main thread's Handler.
        if (activity.isVip() && activity.vipHandler == null) {
            activity.vipHandler = new Handler();
            activity.vipHandler.postDelayed(new VipCheckTask(activity), 5000L);
        }
    }

    /**
     * Reloads the default SharedPreferences into the shared SessionPrefs on every call, then reads
     * "is_vip", defaulting to false. This is the same key that syncVip writes.
     */
    public final boolean isVip() {
        Log.d("MainTAG", "isVip: ");
        SessionPrefs prefs = AppSession.prefs;
        prefs.preferences = PreferenceManager.getDefaultSharedPreferences(prefs.context);
        return prefs.preferences.getBoolean("is_vip", false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // These globals must be set before anything else runs, because later code such as the
        // share action and the navigation callbacks reaches the activity through AppSession.
        AppSession.prefs = new SessionPrefs(this);
        AppSession.activity = this;
        AppSession.context = this;
        AppSession.navigator = this;
        AppSession.refreshing = false;
        AppSession.handler = new Handler();
        AppSession.handler.postDelayed(new StartupTimeout(), 30000);

        drawerLayout = findViewById(R.id.drawer_layout);
        adView = findViewById(R.id.banner);
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        navigationView = findViewById(R.id.nav_view);
        // Only login and home are top level, so they show the drawer icon instead of an up arrow,
        // and onSupportNavigateUp opens the drawer there.
        int[] topLevelIds = {R.id.nav_login, R.id.nav_home};
        Set<Integer> topLevelDestinations = new HashSet<>();
        for (int topLevelId : topLevelIds) {
            topLevelDestinations.add(topLevelId);
        }
        appBarConfiguration = new AppBarConfiguration(topLevelDestinations, drawerLayout, null, null);
        navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        navController.addOnDestinationChangedListener(new ActionBarOnDestinationChangedListener(this, appBarConfiguration));
        navigationView.setNavigationItemSelectedListener(new NavigationViewItemSelectedListener(navController, navigationView));

        navController.addOnDestinationChangedListener(new NavigationViewCheckedItemListener(new WeakReference<>(navigationView), navController));
        // A NavigationView holds a single selection listener, so this one takes the place of the
        // one set above: share is handled here and every other item goes through NavigationUI.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                Log.d("MainTAG", "onNavigationItemSelected: " + item.getTitle());
                int id = item.getItemId();
                // The drawer is closed before either branch, so both sharing and navigating leave
                // it shut.
                closeDrawerIfOpen();
                if (id == R.id.nav_share) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, AppSession.getShareText());
                    sendIntent.setType("text/plain");
                    Intent sendingIntent = Intent.createChooser(sendIntent, AppSession.context.getString(R.string.share));
                    // The chooser starts only when some app can take plain-text ACTION_SEND, which
                    // avoids an ActivityNotFoundException.
                    if (sendIntent.resolveActivity(AppSession.context.getPackageManager()) != null) {
                        AppSession.context.startActivity(sendingIntent);
                    }
                    return true;
                } else {
                    return NavigationUI.onNavDestinationSelected(item, navController);
                }
            }
        });

        try {
            // The token arrives asynchronously and is stored under "push_token"; registerToken
            // sends whatever value is stored when it runs.
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    Log.d("MainTAG", "onSuccess: 0" + instanceIdResult.token);
                    String newToken = instanceIdResult.token;
                    AppSession.prefs.setString("push_token", newToken);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Sets up OneSignal to show in-focus messages as notifications and to unsubscribe when
            // the user turns notifications off. Failures are only logged, so startup goes on.
            OneSignal.Builder builder = OneSignal.startInit(this);
            builder.displayOptionCarryOver = false;
            builder.displayOption = OneSignal.OSInFocusDisplayOption.Notification;
            builder.unsubscribeWhenNotificationsAreDisabled = true;
            builder.init();
            OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
                public void idsAvailable(String userId, String registrationId) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("MainTAG", "getMenus: " + navItems.size());
        // The first creation asks the server for the menu items, and MenuCallback receives the
        // reply.
        if (!menuRequested) {
            if (navItems.size() == 0) {
                menuRequested = true;
                HttpRequest<NavItem[]> navItemRequest = new HttpRequest<>("https://service.example/api/dashboard.php", NavItem[].class, new MenuCallback(this));
                navItemRequest.addParam("type", "menu");
                navItemRequest.execute(true);
            } else {
                syncMenus();
            }
        }
    }

    // Navigates up, opening the drawer on top-level destinations
    @Override
    public boolean onSupportNavigateUp() {
        // Does what NavigationUI.navigateUp does. On a top-level destination with a drawer it
        // opens the drawer. Otherwise it pops the back stack, or, when only one destination is on
        // the stack, rebuilds the task through a deep link to the nearest real parent.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        DrawerLayout drawer = appBarConfiguration.getDrawerLayout();
        NavDestination currentDestination = navController.getCurrentDestination();
        Set<Integer> topLevelDestinations = appBarConfiguration.getTopLevelDestinations();
        boolean handled;
        if (drawer != null && currentDestination != null && NavigationUI.matchDestinations(currentDestination, topLevelDestinations)) {
            drawer.openDrawer(Gravity.START);
            handled = true;
        } else {
            boolean navigatedUp;
            navigateUp:
            {
                // With a single destination on the back stack there is nothing to pop, so a new
                // task is built for the parent instead.
                if (navController.getDestinationCountOnBackStack() == 1) {
                    // Walk up to the first parent whose start destination is not the child
                    NavDestination destination = navController.getCurrentDestination();
                    int childId;
                    NavGraph parent;
                    // Climbs while the child is its parent's start destination. For example, if
                    // home is the start of the root graph, the walk passes the root, reaches a
                    // null parent and reports that it did not navigate up.
                    do {
                        childId = destination.id;
                        parent = destination.parent;
                        destination = parent;
                        if (destination == null) {
                            navigatedUp = false;
                            break navigateUp;
                        }
                    } while (parent.startDestination == childId);
                    Context context = navController.context;
                    Intent intent;
                    if (context instanceof Activity) {
                        // When the NavController's context is an Activity, its own class is
                        // relaunched; otherwise the app's launch intent is used.
                        intent = new Intent(context, context.getClass());
                    } else {
                        intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                        if (intent == null) {
                            intent = new Intent();
                        }
                    }
                    // Clearing the task means the rebuilt stack is the only one left after the
                    // jump.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    NavGraph graph = navController.getGraph();
                    int targetId = destination.id;
                    if (graph != null) {
                        // Searches the graph breadth-first for the parent's id, opening nested
                        // graphs as it goes; it stops at the first match.
                        ArrayDeque queue = new ArrayDeque<>();
                        queue.add(graph);
                        NavDestination target = null;
                        while (!queue.isEmpty() && target == null) {
                            NavDestination node = (NavDestination) queue.poll();
                            if (node.id == targetId) {
                                target = node;
                                continue;
                            }
                            if (node instanceof NavGraph) {
                                NavGraph nodeGraph = (NavGraph) node;
                                Iterator iterator = nodeGraph.iterator();
                                while (iterator.hasNext()) {
                                    queue.add(iterator.next());
                                }
                            }
                        }
                        // A parent id that is missing from the graph means the graph and the
                        // current destination disagree, so this throws instead of building a
                        // broken link.
                        if (target == null) {
                            String name = NavDestination.getDisplayName(context, targetId);
                            throw new IllegalArgumentException("navigation destination " + name
                                    + " is unknown to this NavController");
                        }
                        // The id path from the root to the target is what the NavController
                        // follows when it handles the deep link.
                        intent.putExtra("android-support-nav:controller:deepLinkIds", target.buildDeepLinkIds());
                    }
                    if (intent.getIntArrayExtra("android-support-nav:controller:deepLinkIds") == null) {
                        if (graph == null) {
                            throw new IllegalStateException("You must call setGraph() before constructing the deep link");
                        }
                        throw new IllegalStateException("You must call setDestination() before constructing the deep link");
                    }
                    // addNextIntentWithParentStack adds the manifest parents first. Each intent in
                    // the stack then carries the original intent so its NavController can restore
                    // the deep link.
                    TaskStackBuilder taskStack = TaskStackBuilder.create(context);
                    taskStack.addNextIntentWithParentStack(new Intent(intent));
                    for (int index = 0; index < taskStack.getIntentCount(); index++) {
                        taskStack.editIntentAt(index).putExtra("android-support-nav:controller:deepLinkIntent", intent);
                    }
                    taskStack.startActivities();
                    // The current activity is finished so that only the rebuilt task remains.
                    Activity activity = navController.activity;
                    if (activity != null) {
                        activity.finish();
                    }
                    navigatedUp = true;
                } else {
                    navigatedUp = navController.popBackStack();
                }
            }
            if (!navigatedUp) {
                // When nothing was popped, the configured fallback runs and
                // super.onSupportNavigateUp gets its turn.
                appBarConfiguration.fallbackOnNavigateUp();
                handled = false;
            } else {
                handled = true;
            }
        }
        return handled || super.onSupportNavigateUp();
    }

    /**
     * commit() writes synchronously, so a call to isVip right after this sees the new value.
     */
    public final void syncVip(boolean isVip) {
        Log.d("MainTAG", "syncVip: " + isVip);
        SessionPrefs prefs = AppSession.prefs;
        prefs.preferences = PreferenceManager.getDefaultSharedPreferences(prefs.context);
        prefs.editor = prefs.preferences.edit();
        prefs.editor.putBoolean("is_vip", isVip);
        prefs.editor.commit();
    }

    public List<SkuDetails> getBillingItems() {
        return billingItems;
    }

    /**
     * When logged in, fills the drawer header with the user's email and referral code and adds the
     * server items that are not bottom items to the "mains" submenu. The size() == 1 check treats
     * that submenu as unfilled only while it holds its single built-in entry, so repeated calls
     * add no duplicates.
     */
    public void syncMenus() {
        Log.d("MainTAG", "syncMenus: ");
        if (AppSession.isLoggedIn()) {
            TextView mail = navigationView.getHeaderView(0).findViewById(R.id.mail);
            TextView userId = navigationView.getHeaderView(0).findViewById(R.id.user_id);
            mail.setText(AppSession.getUser().getEmail());
            userId.setText(getString(R.string.ref_code, String.valueOf(AppSession.getUser().getId())));

            Menu mainSubmenu = navigationView.getMenu().findItem(R.id.mains).getSubMenu();
            if (mainSubmenu.size() == 1) {
                for (int i = 0; i < navItems.size(); i++) {
                    final NavItem navItem = navItems.get(i);
                    if (!navItem.isBottom()) {
                        Log.d("MainTAG", "syncMenus: " + navItem.getName());
                        mainSubmenu.add(navItem.getName())
                                .setIcon(R.drawable.menu_icon)
                                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem menuItem) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("url", navItem.getUrl());
                                        // Each item opens the web destination with its own URL in
                                        // the "url" argument; returning false lets normal menu
                                        // handling go on.
                                        getNavController().navigate(R.id.nav_web, bundle, null);
                                        return false;
                                    }
                                });
                    }
                }
            }
        }

        // Bottom items go to the "other" submenu whatever the login state, and only while that
        // submenu is still empty.
        Menu mSubmenu = navigationView.getMenu().findItem(R.id.other).getSubMenu();
        if (mSubmenu.size() == 0) {
            for (int i = 0; i < navItems.size(); i++) {
                final NavItem navItem = navItems.get(i);
                if (navItem.isBottom()) {
                    Log.d("MainTAG", "syncMenus: " + navItem.getName());
                    mSubmenu.add(navItem.getName())
                            .setIcon(R.drawable.menu_icon)
                            .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem menuItem) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", navItem.getUrl());
                                    getNavController().navigate(R.id.nav_web, bundle, null);
                                    return false;
                                }
                            });
                }
            }
        }
    }

    /**
     * When logged in, the credit item shows the current credit count and the VIP item is hidden
     * for VIP users, and both open the credit screen. When logged out, both items are hidden.
     */
    public void syncSettingsItem() {
        Log.d("MainTAG", "syncSettingsItem: ");
        if (optionsMenu == null) {
            return;
        }
        if (AppSession.isLoggedIn()) {
            optionsMenu.findItem(R.id.action_credit).setVisible(true).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    getNavController().navigate(R.id.nav_credit, null, null);
                    return false;
                }
            }).setTitle(getString(R.string.your_credit, String.valueOf(AppSession.getUser().getCredit())));

            optionsMenu.findItem(R.id.action_vip).setVisible(!AppSession.getUser().isVip()).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    getNavController().navigate(R.id.nav_credit, null, null);
                    return false;
                }
            });
        } else {
            optionsMenu.findItem(R.id.action_credit).setVisible(false);
            optionsMenu.findItem(R.id.action_vip).setVisible(false);
        }
    }

    /**
     * Scans the packs linearly for a name equal to the SKU. For example, with a pack named "c100"
     * worth 100 credits, the SKU "c100" gives 100, and a SKU with no match gives 0.
     */
    public Integer creditFor(String sku) {
        for (int i = 0; i < packs.size(); i++) {
            if (sku.equals(packs.get(i).getName())) {
                return packs.get(i).getCredit();
            }
        }
        return 0;
    }

    @Override
    public void onUserLoaded(User user) {
        // The VIP flag is synced from AppSession.getUser() rather than from the argument, so the
        // two are expected to be the same user.
        if (user != null) {
            syncVip(AppSession.getUser().isVip());
            syncSettingsItem();
            syncBanner();
            try {
                // Every user stays on "sub_all" and on exactly one of "sub_vip" or "sub_normal";
                // the other is unsubscribed, so a change of status moves the user between the two.
                FirebaseMessaging.getInstance().subscribeToTopic("sub_all");
                FirebaseMessaging.getInstance().subscribeToTopic(user.isVip() ? "sub_vip" : "sub_normal");
                FirebaseMessaging.getInstance().unsubscribeFromTopic(user.isVip() ? "sub_normal" : "sub_vip");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A null user clears the VIP flag and restarts this activity with its original intent,
            // which sets up a new session.
            syncVip(false);
            Toast.makeText(this, getString(R.string.session_failed), Toast.LENGTH_SHORT).show();
            finish();
            startActivity(getIntent());
        }
    }

    /**
     * Sends the stored push token and the local VIP flag, and stores the returned user in
     * AppSession. loaded is set before the null check, so the one-time setup is used up by the
     * first response even when it carries no user. Otherwise that response reveals the menu items
     * and starts the credits and ads loading.
     */
    public final void registerToken() {
        HttpRequest<User> normalScoresRequest = new HttpRequest<>("https://service.example/api/post.php", User.class, new HttpRequest.ResponseCallback() {
            @Override
            public void onResponse(Object obj) {
                User user = (User) obj;
                AppSession.setUser(user);
                if (!loaded) {
                    loaded = true;
                    if (user != null) {
                        AppSession.navigator.getNavController().navigate(R.id.action_nav_home, null, null);
                        syncBanner();
                        navigationView.getMenu().findItem(R.id.nav_home).setVisible(true);
                        navigationView.getMenu().findItem(R.id.nav_profile).setVisible(true);
                        navigationView.getMenu().findItem(R.id.nav_bonus).setVisible(true);
                        loadCredits();
                        loadAds();
                        AppSession.onSessionReady();
                    }
                }
            }
        });
        normalScoresRequest.addParam("is_vip", (isVip() ? "1" : "0"));
        normalScoresRequest.addParam("type", "new_token");
        normalScoresRequest.addParam("push_token", AppSession.prefs.getString("push_token"));
        normalScoresRequest.execute(false);
    }

    /**
     * Packs are appended, a new BillingManager is built over them, and then a VIP check is
     * scheduled when the user is flagged VIP.
     */
    public void setupBilling(List<Pack> packs) {
        this.packs.addAll(packs);
        Log.d("MainTAG", "setBillingHelper: ");
        billingManager = new BillingManager(this.packs, MainActivity.this, this, new BillingManager.PurchaseListener() {
            @Override
            public void onNewPurchase(Purchase purchase) {
                Log.d("MainTAG", "Billing_ newPurchase: " + purchase.getSku());
                // An auto-renewing subscription marks the user VIP right away, cancels the pending
                // VIP check and reports the purchase. Any other purchase is consumed first, and
                // onConsume reports it afterwards.
                if (purchase.parsedJson.optBoolean("autoRenewing")) {
                    syncVip(true);
                    if (vipHandler != null) {
                        vipHandler.removeCallbacksAndMessages(null);
                    }
                    sendPurchase(purchase);
                } else {
                    billingManager.consumer.consume(purchase);
                }
            }

            @Override
            public void onSkuDetails(List<SkuDetails> sList) {
                for (int i = 0; i < sList.size(); i++) {
                    Log.d("MainTAG", "Billing_ onSkuDetails: " + sList.get(i).getSku());
                }
                // Kept for getBillingItems; each callback adds its list to what is already there.
                billingItems.addAll(sList);
            }

            @Override
            public void onConsume(Purchase purchase) {
                Log.d("MainTAG", "Billing_ onConsume: " + purchase.getSku());
                sendPurchase(purchase);
            }
        });
        scheduleVipCheck(this);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and only leaves the screen when the drawer was already
        // shut.
        if (closeDrawerIfOpen() == false)
            super.onBackPressed();
    }

    /**
     * Looks up the SkuDetails whose SKU matches the purchase to get its price and type; sku_type
     * is 1 for "subs" and 0 otherwise, and credit comes from creditFor. The server's reply
     * replaces the session user.
     */
    public void sendPurchase(Purchase purchase) {
        Log.d("MainTAG", "sendPurchase: ");
        BillingManager manager = billingManager;
        String sku = purchase.getSku();
        SkuDetails item = null;
        for (int index = 0; index < manager.skuDetailsList.size(); index++) {
            if (sku.equals(manager.skuDetailsList.get(index).getSku())) {
                item = manager.skuDetailsList.get(index);
                break;
            }
        }
        HttpRequest<User> purchaseRequest = new HttpRequest<>("https://service.example/api/post.php", User.class, new HttpRequest.ResponseCallback() {
            @Override
            public void onResponse(Object obj) {
                User user = (User) obj;
                AppSession.setUser(user);
            }
        });
        purchaseRequest.addParam("type", "new_purchase");
        purchaseRequest.addParam("order_id", purchase.parsedJson.optString("orderId"));
        purchaseRequest.addParam("price", item.parsedJson.optString("price"));
        purchaseRequest.addParam("sku_id", purchase.getSku());
        purchaseRequest.addParam("sku_type", (item.getType().equals("subs") ? 1 : 0));
        purchaseRequest.addParam("token", purchase.getPurchaseToken());
        purchaseRequest.addParam("auto_renewing", (purchase.parsedJson.optBoolean("autoRenewing") ? 1 : 0));
        purchaseRequest.addParam("signature", purchase.signature);
        purchaseRequest.addParam("data", purchase.originalJson);
        purchaseRequest.addParam("credit", creditFor(purchase.getSku()));
        purchaseRequest.execute(false);
    }

    /**
     * Changes the ad only on a state change: a VIP user with a visible ad gets it destroyed and
     * hidden, and a non-VIP user with a hidden ad gets it shown with a freshly loaded request.
     * Every other case is left as it is.
     */
    public final void syncBanner() {
        if (!AppSession.isLoggedIn()) return;
        if (AppSession.getUser().isVip() && adView.getVisibility() == View.VISIBLE) {
            Log.d("MainTAG", "banner: GONE");
            adView.destroy();
            adView.setVisibility(View.GONE);
        } else if (!AppSession.getUser().isVip() && adView.getVisibility() == View.GONE) {
            Log.d("MainTAG", "banner: VISIBLE");
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            Log.d("MainTAG", "banner: UNKNOW");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // The menu is kept so that later session changes can update it; syncSettingsItem applies
        // the current user state straight away.
        optionsMenu = menu;
        syncSettingsItem();
        return true;
    }

    /**
     * Returns true when it closed the drawer, so onBackPressed knows the press was used.
     */
    public final boolean closeDrawerIfOpen() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
            return true;
        }
        return false;
    }

    /**
     * Refreshes the UI for the current user first, then asks the server again; because loaded is
     * already set, the later response only updates the session user.
     */
    public void reloadSession() {
        onUserLoaded(AppSession.getUser());
        registerToken();
    }

    public NavController getNavController() {
        return navController;
    }

    /**
     * Cycles through the banners. With 3 banners the index goes -1 to 0, 1, 2; at 2 it is reset to
     * -1 and then goes to 0 again. An empty list gives null.
     */
    public Banner nextBanner() {
        if (banners.size() == 0) return null;
        if (bannerIndex >= banners.size() - 1) {
            bannerIndex = -1;
        }
        bannerIndex++;
        return banners.get(bannerIndex);
    }

    /**
     * Returned banners are appended to the list that nextBanner cycles through.
     */
    public final void loadAds() {
        HttpRequest<Banner[]> request = new HttpRequest<>("https://service.example/api/dashboard.php", Banner[].class, new HttpRequest.ResponseCallback<Banner[]>() {
            @Override
            public void onResponse(Object obj) {
                Banner[] list = (Banner[]) obj;
                banners.addAll(Arrays.asList(list));
            }
        });
        request.addParam("type", "ads");
        request.execute(true);
    }

    public BillingManager getBillingManager() {
        return billingManager;
    }

    /**
     * The returned packs go straight to setupBilling, so billing is only set up after this reply
     * arrives.
     */
    public final void loadCredits() {
        HttpRequest<Pack[]> request = new HttpRequest<>("https://service.example/api/dashboard.php", Pack[].class, new HttpRequest.ResponseCallback<Pack[]>() {
            @Override
            public void onResponse(Object obj) {
                Pack[] list = (Pack[]) obj;
                setupBilling(Arrays.asList(list));
            }
        });
        request.addParam("type", "credits");
        request.execute(true);
    }
}
