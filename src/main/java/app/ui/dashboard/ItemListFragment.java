/*
 * Shows one dashboard list, chosen by the "type" argument that onCreate reads before onCreateView
 * uses it. For coupon_matches the rows come from Tournament JSON passed in "data". For vip without
 * membership a buy-VIP panel appears. Otherwise a request goes out, and MatchListCallback or
 * CouponListCallback later attaches a PurchasableMatchAdapter or CouponAdapter. Row clicks reach
 * purchaseMatch or purchaseCoupon, which open details, send the user to the credit screen, or post
 * a purchase whose callback marks the item owned and re-enters the same method.
 */
package app.ui.dashboard;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v7.widget.CardView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.model.Match;
import app.model.Tournament;
import app.model.User;
import app.AppSession;
import app.HttpRequest;
import app.ItemListHost;

import com.obritor.net.R;

import java.util.List;

public class ItemListFragment extends Fragment implements ItemListHost {

    public RecyclerView listView;
    public LinearLayout vipView;
    public Button buyVipButton;
    /**
     * Replaced in onCreate by the "type" argument. The values onCreateView acts on are
     * "coupon_matches", "vip", "normal", "premium" and "coupon"; any other value leaves the list
     * without an adapter. CouponAdapter also reads it at bind time.
     */
    public String type = "";
    /**
     * Tournament JSON from the "data" argument, parsed only when type is "coupon_matches".
     */
    public String data = "";
    /**
     * Stays false until the first fetch is set up, and purchases reset it to false. It is passed
     * to execute, as its use-the-cache flag, on each fetch.
     */
    public boolean loaded = false;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_item_list, container, false);
        listView = view.findViewById(R.id.list);
        vipView = view.findViewById(R.id.vip_view);
        buyVipButton = view.findViewById(R.id.buy_vip);


        // The layout manager is set before the login check, so even the early return below yields
        // a vertical list.
        listView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // A logged-out user gets the bare view: no fetch is started, and hideLoading is not called
        // on this path.
        if (!AppSession.isLoggedIn()) {
            return view;
        }

        // Content is set up only while the list has no adapter, so an attached adapter is never
        // replaced from here.
        if (listView.getAdapter() == null) {
            Log.d("ItemFragment", "control: ");
            // The VIP panel starts hidden; only the branch for a vip type with a non-VIP user
            // shows it.
            vipView.setVisibility(View.GONE);
            if (type.equals("coupon_matches")) {
                // This is built locally from the passed JSON, with no network call. The matches go
                // to the read-only MatchListAdapter, which sets no click listener.
                Tournament tournament = AppSession.getSerializer().fromJson(data, Tournament.class);
                listView.setAdapter(new MatchListAdapter(tournament.getMatches()));
            } else if (type.equals("vip") && !AppSession.getUser().isVip()) {
                vipView.setVisibility(View.VISIBLE);
                buyVipButton.setOnClickListener(new CreditNavClickListener(this));
            } else {

                // Example: type "premium" sends type=premium to the dashboard endpoint. The
                // Match[] reply goes to MatchListCallback, which attaches a
                // PurchasableMatchAdapter. A VIP user with type "vip" takes the same path.
                if (type.equals("normal") || type.equals("premium") || (type.equals("vip") && AppSession.getUser().isVip())) {
                    HttpRequest request = new HttpRequest<>("https://tips.service.example/api/dashboard.php", Match[].class, new MatchListCallback(this));
                    request.addParam("type", type);
                    // First view for this fragment: loaded is false, so execute(false). A later
                    // view: execute(true). After a purchase has called setLoaded(false):
                    // execute(false) again.
                    request.execute(loaded);
                }

                // This is a separate check, so "coupon" reaches it after the match check has
                // failed. The Tournament[] reply goes to CouponListCallback, which attaches a
                // CouponAdapter.
                if (type.equals("coupon")) {
                    HttpRequest request = new HttpRequest<>("https://tips.service.example/api/dashboard.php", Tournament[].class, new CouponListCallback(this));
                    request.addParam("type", type);
                    request.execute(loaded);
                }

                // Set as soon as the requests are started, not when replies arrive, and also for
                // types that started no request.
                loaded = true;
            }
        }

        // Reached on every logged-in path, so the loading indicator is hidden before any
        // asynchronous reply is handled.
        AppSession.hideLoading();
        return view;
    }


    /**
     * Runs before onCreateView, so type and data are in place there. Without arguments both keep
     * their initial empty strings.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
            data = getArguments().getString("data");
        }

    }


    /**
     * Rows for matches that may cost credits. It keeps the list it is given, so owned flags that
     * BuyMatchCallback sets on its items stay visible at the next bind.
     */
    public class PurchasableMatchAdapter extends RecyclerView.Adapter<PurchasableMatchAdapter.PurchasableMatchViewHolder> {

        public final List<Match> matches;

        public PurchasableMatchAdapter(List<Match> items) {
            this.matches = items;
        }

        @Override
        public PurchasableMatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_item, parent, false);
            return new PurchasableMatchViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PurchasableMatchViewHolder holder, int position) {
            final Match item = matches.get(position);

            // The count shown comes from getTotalLike, formatted into the kisi_oynadi string.
            holder.playCountText.setText(getString(R.string.kisi_oynadi, String.valueOf(item.getTotalLike())));


            // The title row is hidden when the title is null or empty, and shown again when a
            // recycled holder gets a titled match.
            if (item.getTitle() != null && !item.getTitle().isEmpty()) {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.titleText.setText(item.getTitle());
            } else {
                holder.titleText.setVisibility(View.GONE);
            }

            if (item.getCredit() == 0 || item.getStatus() != 0 || item.isOwned()) {
                holder.creditText.setText(getString(R.string.goster));
            } else {
                holder.creditText.setText(getString(R.string.credit, String.valueOf(item.getCredit())));
            }

            // The text set here replaces the one from the block above, so this condition decides
            // what is shown. Example: credit 5, status 0, not owned gives the credit string with
            // "5"; once the match is owned, the same row shows the goster string.
            if (item.getCredit() > 0 && item.getStatus() == 0 && !item.isOwned()) {
                holder.creditText.setText(getString(R.string.credit, String.valueOf(item.getCredit())));
            } else {
                holder.creditText.setText(getString(R.string.goster));
            }

            // Status 1, 2 and 0 each set both a label and a background. Any other status leaves
            // whatever a recycled holder showed for its previous row.
            if (item.getStatus() == 1) {
                holder.statusText.setText(getString(R.string.kazandı));
                holder.itemView.setBackgroundResource(R.drawable.back_kazandi);
            } else if (item.getStatus() == 2) {
                holder.statusText.setText(getString(R.string.kaybetti));
                holder.itemView.setBackgroundResource(R.drawable.back_kaybetti);
            } else if (item.getStatus() == 0) {
                holder.statusText.setText(getString(R.string.bekleniyor));
                holder.itemView.setBackgroundResource(R.drawable.back_bekleniyor);
            }

            holder.trustText.setText(getString(R.string.guven, item.getTrust()));
            holder.codeText.setText(getString(R.string.kod_, item.getCode()));
            holder.dateText.setText(item.getDate());
            holder.homeText.setText(item.getHome());
            holder.awayText.setText(item.getAway());

            // A new listener is made on each bind, so the click carries the position this holder
            // was last bound to.
            holder.itemView.setOnClickListener(new MatchItemClickListener(this, position));
        }

        /**
         * Free matches (credit 0), settled matches (status not 0) and owned matches open the
         * detail screen, with is_match true and the match as JSON. Otherwise the session user's
         * balance decides the outcome. Example: balance 3 against price 5 shows a toast and opens
         * the credit screen; balance 10 posts buy_match with the item id and price 5.
         */
        public static void purchaseMatch(PurchasableMatchAdapter PurchasableMatchAdapter, int position) {
            Match item = PurchasableMatchAdapter.matches.get(position);
            if (item.getCredit() == 0 || item.getStatus() != 0 || item.isOwned()) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_match", true);
                bundle.putString("data", AppSession.getSerializer().toJson(item));
                AppSession.activity.getNavController().navigate(R.id.nav_match_detail, bundle, null);
            } else {
                if (AppSession.getUser().getCredit() < item.getCredit()) {
                    Toast.makeText(PurchasableMatchAdapter.outerFragment().getContext(), PurchasableMatchAdapter.outerFragment().getString(R.string.insufficient_balance), Toast.LENGTH_SHORT).show();
                    AppSession.activity.getNavController().navigate(R.id.nav_credit, null, null);
                } else {
                    // Clears loaded, so the next list fetch passes false to execute.
                    setLoaded(PurchasableMatchAdapter.outerFragment(), false);
                    HttpRequest request = new HttpRequest<>("https://tips.service.example/api/post.php", User.class, new BuyMatchCallback(PurchasableMatchAdapter, position));
                    request.addParam("type", "buy_match");
                    request.addParam("item_id", item.getId());
                    request.addParam("credit", item.getCredit());
                    // The purchase request always passes false. BuyMatchCallback then marks the
                    // item owned and calls this method again, which opens the detail screen.
                    request.execute(false);
                }
            }
        }

        @Override
        public int getItemCount() {
            return matches.size();
        }

        public class PurchasableMatchViewHolder extends RecyclerView.ViewHolder {
            public final View itemView;
            public final TextView codeText;
            public final TextView dateText;
            public final TextView homeText;
            public final TextView awayText;
            public final TextView playCountText;
            public final TextView creditText;
            public final TextView titleText;
            public final TextView trustText;
            public final TextView statusText;

            public PurchasableMatchViewHolder(View view) {
                super(view);
                itemView = view;
                CardView card = itemView.findViewById(R.id.card);
                codeText = itemView.findViewById(R.id.kod);
                dateText = itemView.findViewById(R.id.tarih);
                homeText = itemView.findViewById(R.id.sahip);
                awayText = itemView.findViewById(R.id.deplesman);
                playCountText = itemView.findViewById(R.id.kisi);
                creditText = itemView.findViewById(R.id.credit);
                titleText = itemView.findViewById(R.id.title);
                trustText = itemView.findViewById(R.id.trust);
                statusText = itemView.findViewById(R.id.status);
            }
        }

        /**
         * Lets the static purchase method reach the enclosing fragment for its context and
         * strings.
         */
        private ItemListFragment outerFragment() {
            return ItemListFragment.this;
        }
    }

    /**
     * Rows for coupons (Tournament objects). It follows the same pricing, status and purchase
     * rules as the match adapter, but uses coupon fields.
     */
    public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder> {

        public final List<Tournament> coupons;

        public CouponAdapter(List<Tournament> items) {
            coupons = items;
        }

        @Override
        public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_item, parent, false);
            return new CouponViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CouponViewHolder holder, final int position) {
            Tournament coupon = coupons.get(position);

            // The play-count view is reused here to show the coupon's rate.
            holder.playCountText.setText(getString(R.string.oran, coupon.getRate()));

            // The credit view is hidden only when the fragment's type is "coupon_matches".
            if (!type.equals("coupon_matches")) {
                holder.creditText.setVisibility(View.VISIBLE);
            } else {
                holder.creditText.setVisibility(View.GONE);
            }

            if (coupon.getTitle() != null && !coupon.getTitle().isEmpty()) {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.titleText.setText(coupon.getTitle());
            } else {
                holder.titleText.setVisibility(View.GONE);
            }

            // The price shows only for a pending coupon (status 0) that costs more than 0 and is
            // not owned; every other coupon shows the goster string.
            if (coupon.getCredit() > 0 && coupon.getStatus() == 0 && !coupon.isOwned()) {
                holder.creditText.setText(getString(R.string.credit, String.valueOf(coupon.getCredit())));
            } else {
                holder.creditText.setText(getString(R.string.goster));
            }

            if (coupon.getStatus() == 1) {
                holder.statusText.setText(getString(R.string.kazandı));
                holder.itemView.setBackgroundResource(R.drawable.back_kazandi);
            } else if (coupon.getStatus() == 2) {
                holder.statusText.setText(getString(R.string.kaybetti));
                holder.itemView.setBackgroundResource(R.drawable.back_kaybetti);
            } else if (coupon.getStatus() == 0) {
                holder.statusText.setText(getString(R.string.bekleniyor));
                holder.itemView.setBackgroundResource(R.drawable.back_bekleniyor);
            }

            holder.trustText.setText(getString(R.string.guven, coupon.getTrust()));

            // The code view shows how many matches the coupon holds. The team views are cleared
            // and hidden because coupons have no teams.
            holder.codeText.setText(getString(R.string._match, String.valueOf(coupon.getTotalMatch())));
            holder.dateText.setText(coupon.getDate());
            holder.homeText.setText("");
            holder.awayText.setText("");

            holder.homeText.setVisibility(View.GONE);
            holder.awayText.setVisibility(View.GONE);

            holder.itemView.setOnClickListener(new CouponItemClickListener(this, position));
        }

        /**
         * Owned coupons, settled coupons and pending free coupons open the detail screen, with
         * is_match false so that screen can tell coupons from matches. Example: price 8 with
         * balance 5 shows a toast and opens the credit screen. Balance 8 or more posts buy_coupon,
         * and BuyCouponCallback then re-enters here to open details.
         */
        public static void purchaseCoupon(CouponAdapter couponAdapter, int position) {
            Tournament item = couponAdapter.coupons.get(position);
            if (item.isOwned() || item.getStatus() != 0 || (item.getStatus() == 0 && item.getCredit() == 0)) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_match", false);
                bundle.putString("data", AppSession.getSerializer().toJson(item));
                AppSession.activity.getNavController().navigate(R.id.nav_match_detail, bundle, null);
            } else {
                if (AppSession.getUser().getCredit() < item.getCredit()) {
                    Toast.makeText(couponAdapter.outerFragment().getContext(), couponAdapter.outerFragment().getString(R.string.insufficient_balance), Toast.LENGTH_SHORT).show();
                    AppSession.activity.getNavController().navigate(R.id.nav_credit, null, null);
                } else {
                    // Clears loaded, so the next list fetch passes false to execute.
                    setLoaded(couponAdapter.outerFragment(), false);
                    HttpRequest request = new HttpRequest<>("https://tips.service.example/api/post.php", User.class, new BuyCouponCallback(couponAdapter, position));
                    request.addParam("type", "buy_coupon");
                    request.addParam("item_id", item.getId());
                    request.addParam("credit", item.getCredit());
                    // Purchases pass false, as purchaseMatch does.
                    request.execute(false);
                }
            }
        }

        @Override
        public int getItemCount() {
            return coupons.size();
        }

        public class CouponViewHolder extends RecyclerView.ViewHolder {
            public final View itemView;
            public final TextView codeText;
            public final TextView dateText;
            public final TextView homeText;
            public final TextView awayText;
            public final TextView playCountText;
            public final TextView creditText;
            public final TextView titleText;
            public final TextView trustText;
            public final TextView statusText;

            public CouponViewHolder(View view) {
                super(view);
                itemView = view;
                codeText = itemView.findViewById(R.id.kod);
                dateText = itemView.findViewById(R.id.tarih);
                homeText = itemView.findViewById(R.id.sahip);
                awayText = itemView.findViewById(R.id.deplesman);
                playCountText = itemView.findViewById(R.id.kisi);
                creditText = itemView.findViewById(R.id.credit);
                titleText = itemView.findViewById(R.id.title);
                trustText = itemView.findViewById(R.id.trust);
                statusText = itemView.findViewById(R.id.status);
            }
        }

        /**
         * Gives purchaseCoupon, which is static, access to the enclosing fragment.
         */
        private ItemListFragment outerFragment() {
            return ItemListFragment.this;
        }
    }

    /**
     * Read-only rows for a coupon's matches, used for the "coupon_matches" type. Binding attaches
     * no click listener, so these rows start no purchase or navigation.
     */
    public class MatchListAdapter extends RecyclerView.Adapter<MatchListAdapter.MatchListViewHolder> {

        public final List<Match> matches;

        public MatchListAdapter(List<Match> items) {
            matches = items;
        }

        @Override
        public MatchListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_item, parent, false);
            return new MatchListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MatchListViewHolder holder, int position) {
            final Match item = matches.get(position);

            if (item.getTitle() != null && !item.getTitle().isEmpty()) {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.titleText.setText(item.getTitle());
            } else {
                holder.titleText.setVisibility(View.GONE);
            }

            // The play-count view is hidden, and the credit view is reused for the bet text.
            holder.playCountText.setVisibility(View.GONE);
            holder.creditText.setText(item.getBet());


            // Uses the same status mapping as the other adapters, with the same carry-over on
            // recycled holders for unknown status values.
            if (item.getStatus() == 1) {
                holder.statusText.setText(getString(R.string.kazandı));
                holder.itemView.setBackgroundResource(R.drawable.back_kazandi);
            } else if (item.getStatus() == 2) {
                holder.statusText.setText(getString(R.string.kaybetti));
                holder.itemView.setBackgroundResource(R.drawable.back_kaybetti);
            } else if (item.getStatus() == 0) {
                holder.statusText.setText(getString(R.string.bekleniyor));
                holder.itemView.setBackgroundResource(R.drawable.back_bekleniyor);
            }

            holder.trustText.setText(getString(R.string.guven, item.getTrust()));
            holder.codeText.setText(getString(R.string.kod_, item.getCode()));
            holder.dateText.setText(item.getDate());
            holder.homeText.setText(item.getHome());
            holder.awayText.setText(item.getAway());
        }

        @Override
        public int getItemCount() {
            return matches.size();
        }

        public class MatchListViewHolder extends RecyclerView.ViewHolder {
            public final View itemView;
            public final TextView codeText;
            public final TextView dateText;
            public final TextView homeText;
            public final TextView awayText;
            public final TextView playCountText;
            public final TextView creditText;
            public final TextView titleText;
            public final TextView trustText;
            public final TextView statusText;

            public MatchListViewHolder(View view) {
                super(view);
                itemView = view;
                CardView card = itemView.findViewById(R.id.card);
                codeText = itemView.findViewById(R.id.kod);
                dateText = itemView.findViewById(R.id.tarih);
                homeText = itemView.findViewById(R.id.sahip);
                awayText = itemView.findViewById(R.id.deplesman);
                playCountText = itemView.findViewById(R.id.kisi);
                creditText = itemView.findViewById(R.id.credit);
                titleText = itemView.findViewById(R.id.title);
                trustText = itemView.findViewById(R.id.trust);
                statusText = itemView.findViewById(R.id.status);
            }
        }
    }

    /**
     * Static accessor that the list callbacks use to attach their adapters to this fragment's
     * list.
     */
    public static RecyclerView getListView(ItemListFragment ItemListFragment) {
        return ItemListFragment.listView;
    }

    /**
     * Assigns the flag and returns the new value. The purchase paths call it with false, so the
     * next list fetch passes false to execute.
     */
    public static boolean setLoaded(ItemListFragment ItemListFragment, boolean loaded) {
        return ItemListFragment.loaded = loaded;
    }
}
