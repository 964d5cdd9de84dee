/*
 * Shows the store's products as a two-column grid of cards and starts a purchase when a card is
 * tapped. The adapter takes its product list from the session's activity when onCreateView builds
 * it. It binds each product's trimmed title, description and price into a card and colours
 * subscriptions differently from other products. Each card gets a PurchaseClickListener that holds
 * the adapter and the tapped product.
 */
package com.obritor.net.frags;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.AppSession;
import app.ui.dashboard.PurchaseClickListener;

import com.android.billingclient.api.SkuDetails;
import com.obritor.net.R;

import java.util.List;

public class CreditFragment extends Fragment {

    public RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_credit_list, container, false);

        recyclerView = v.findViewById(R.id.list);
        // Two cards per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(new CreditAdapter());
        return v;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public class CreditAdapter extends RecyclerView.Adapter<CreditAdapter.CreditViewHolder> {

        /**
         * Read once, when the adapter is constructed; onBindViewHolder positions and getItemCount
         * both index this same list.
         */
        public final List<SkuDetails> items = AppSession.activity.getBillingItems();

        @NonNull
        @Override
        public CreditViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_credit, parent, false);
            return new CreditViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CreditViewHolder holder, final int position) {

            SkuDetails item = items.get(position);

            // The billing library reports subscriptions with the type "subs"; every other type
            // uses the regular card colour.
            if (item.getType().equals("subs")) {
                holder.cardView.setCardBackgroundColor(getResources().getColor(R.color.buying_subs_color));
            } else {
                holder.cardView.setCardBackgroundColor(getResources().getColor(R.color.buying_color));
            }

            // Strip the trailing " (...)" suffix from the product title
            String rawTitle = item.getTitle();
            // A null title skips trimming and is set unchanged.
            if (rawTitle != null) {
                // A title that begins with "(" gives an end index of -1, so substring throws; the
                // catch logs it and the untrimmed title is shown.
                try {
                    if (rawTitle.length() > 0) {
                        if (rawTitle.contains("(")) {
                            // For "100 Credits (Store)" the last "(" is at index 12, and
                            // substring(0, 11) keeps "100 Credits", dropping the space before the
                            // bracket as well.
                            rawTitle = rawTitle.substring(0, rawTitle.lastIndexOf("(") - 1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            holder.titleView.setText(rawTitle);
            holder.infoView.setText(item.getDescription());
            holder.buyView.setText(item.getPrice());
            // A new listener is made on every bind, so a recycled holder always buys the product
            // now at its position.
            holder.rootView.setOnClickListener(new PurchaseClickListener(this, item));
        }


        @Override
        public int getItemCount() {
            return items.size();
        }

        public class CreditViewHolder extends RecyclerView.ViewHolder {

            public final View rootView;
            public final CardView cardView;
            public final TextView titleView;
            public final TextView infoView;
            public final TextView buyView;

            /**
             * The card's views are looked up once per holder, so binding only has to set values.
             */
            public CreditViewHolder(@NonNull View itemView) {
                super(itemView);
                rootView = itemView;
                cardView = itemView.findViewById(R.id.card);
                titleView = itemView.findViewById(R.id.title);
                infoView = itemView.findViewById(R.id.info);
                buyView = itemView.findViewById(R.id.buy);
            }
        }
    }
}
