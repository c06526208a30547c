/*
 * Shows a mixed list of bookmarked Offer, Event, Notice, Result and FenleDor objects in one
 * RecyclerView. getItemViewType turns each element's class into a code from 0 to 4.
 * onCreateViewHolder inflates the matching row layout and holder for that code, and
 * onBindViewHolder casts both back by the same code to fill in text and images. A tap on a row
 * body goes from the holder's onClick to the AllOfferListItemClick callback with the adapter
 * position. Icon, profile and name taps get listener objects that receive this adapter, plus the
 * holder, item and position where needed. openHelplineProfile starts WorkersHelplineProfile with
 * an id and a category.
 */
package com.torvibex.beanibazarhelpline.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.activities.WorkersHelplineProfile;
import com.torvibex.beanibazarhelpline.model.Event;
import com.torvibex.beanibazarhelpline.model.FenleDor;
import com.torvibex.beanibazarhelpline.model.Notice;
import com.torvibex.beanibazarhelpline.model.Offer;
import com.torvibex.beanibazarhelpline.model.Result;
import com.torvibex.beanibazarhelpline.utils.TimeAgo;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import app.clicks.JobBookmarkMenuListener;
import app.clicks.ResultBookmarkMenuListener;
import app.clicks.NoticeBookmarkMenuListener;
import app.clicks.EventBookmarkMenuListener;
import app.clicks.OfferNavigationListener;
import app.clicks.OfferActionListener;
import app.clicks.OfferBookmarkMenuListener;

import java.util.List;

public class AllBookmarksListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list itself is kept, not a copy, so entries the caller adds or removes appear
     * only after it notifies the adapter. Every element should be one of the five model classes
     * handled in getItemViewType.
     */
    public List<Object> items;

    /**
     * Used by openHelplineProfile to start the profile screen. No new-task flag is set there, so
     * this should be an Activity context.
     */
    public Context context;

    /**
     * Receives taps on the row body from every holder type. It may be null, and then those taps
     * are ignored.
     */
    public AllOfferListItemClick itemClickListener;

    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();

    //Auth Implementations
    public FirebaseAuth auth;

    //Current Signed in User
    public FirebaseUser currentUser;

    public AllBookmarksListAdapter(Context context, List<Object> items, AllOfferListItemClick itemClickListener) {
        this.context = context;
        this.items = items;
        this.itemClickListener = itemClickListener;
        //Initialize Firebase Auth
        auth = FirebaseAuth.getInstance();
        // Read once here and never refreshed. It is null if nobody was signed in when the adapter
        // was built, and a later sign-in or sign-out does not change it.
        currentUser = auth.getCurrentUser();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the element's class to a view-type code: Offer 0, Event 1, Notice 2, Result 3,
        // FenleDor 4. The same codes drive the switches in onCreateViewHolder and
        // onBindViewHolder, so all three must change together.
        if(items.get(position) instanceof Offer){
            return 0;
        }else if(items.get(position) instanceof Event){
            return 1;
        }else if(items.get(position) instanceof Notice){
            return 2;
        }else if(items.get(position) instanceof Result){
            return 3;
        }else if(items.get(position) instanceof FenleDor){
            return 4;
        }
        // Any other class gets -1. onCreateViewHolder then falls to its default event row, and
        // onBindViewHolder binds nothing because no case matches, so that row shows only the
        // layout's own contents.
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Switches on the holder's own type, fixed when the holder was created, then casts
        // items.get(position) by that code. This holds only while the element at this position has
        // the same class it had when getItemViewType ran.
        switch (holder.getItemViewType()){
            case 0:
                AllOffersViewHolder allOffersViewHolder = (AllOffersViewHolder) holder;
                final Offer offer = (Offer) items.get(position);
                // Picasso loads asynchronously and replaces any earlier request on the same
                // ImageView, so a recycled row does not end up with the previous item's cover.
                Picasso.get().load(offer.getCoverImage()).into(allOffersViewHolder.getCoverImage());
                Picasso.get().load(offer.getUserProfile()).placeholder(R.drawable.ic_account_circle_black_24dp)
                        .into(allOffersViewHolder.getProfileImage());

                // The badge is cleared for unverified offers. Without the else branch, a recycled
                // row would keep the previous offer's badge.
                if(offer.isHelplineVerified()){
                    Picasso.get().load(R.drawable.ic_verified).into(allOffersViewHolder.getVerifiedIcon());
                } else allOffersViewHolder.getVerifiedIcon().setImageDrawable(null);
                allOffersViewHolder.getTitleText().setText(offer.getName());
                allOffersViewHolder.getUserNameView().setText(offer.getUserName());
                allOffersViewHolder.getCategoryText().setText(offer.getCategory());
                // The creation date's epoch milliseconds go to TimeAgo for a relative label. A
                // null date throws here.
                String time = TimeAgo.getTimeAgo(offer.getOfferCreateDate().getTime());
                allOffersViewHolder.getTimeText().setText(time);

                // Each bind attaches new listener objects holding this adapter and the current
                // offer, replacing those of the item the row showed before.
                allOffersViewHolder.getProfileImage().setOnClickListener(new OfferNavigationListener(AllBookmarksListAdapter.this, offer));

                allOffersViewHolder.getUserNameView().setOnClickListener(new OfferActionListener(AllBookmarksListAdapter.this, offer));

                // The bookmark listener also gets the holder and the position as of this bind, so
                // it can act on this particular row.
                allOffersViewHolder.getBookmarkIcon().setOnClickListener(new OfferBookmarkMenuListener(AllBookmarksListAdapter.this, allOffersViewHolder, offer, position));

                break;
            case 1:
                // Event rows have no profile image or verification badge. Only the cover, title,
                // user name and time are set.
                AllEventViewHolder allEventViewHolder = (AllEventViewHolder) holder;
                final Event event = (Event) items.get(position);
                Picasso.get().load(event.getCoverImage()).into(allEventViewHolder.getCoverImage());
                allEventViewHolder.getTitleText().setText(event.getName());
                allEventViewHolder.getUserNameText().setText(event.getUserName());
                // Events show two fields joined by a comma instead of a relative time. An expire
                // date "X" and a time "Y" display as "X, Y", and a null field prints as "null".
                allEventViewHolder.getTimeText().setText(event.getExpireDate()+", "+event.getEventTime());

                // The icon listener takes the adapter, holder, event and bind-time position, the
                // same inputs the other bookmark types pass.
                allEventViewHolder.getIconView().setOnClickListener(new EventBookmarkMenuListener(AllBookmarksListAdapter.this, allEventViewHolder, event, position));

                break;

            case 2:
                AllNoticeViewHolder allNoticeViewHolder = (AllNoticeViewHolder) holder;
                final Notice notice = (Notice) items.get(position);
                Picasso.get().load(notice.getCoverImage()).into(allNoticeViewHolder.getCoverImage());
                allNoticeViewHolder.getTitleText().setText(notice.getName());
                allNoticeViewHolder.getUserNameText().setText(notice.getUserName());
                // Notices, results and job rows read the same create-date getter as offers and
                // format it the same relative way.
                String noticeTime = TimeAgo.getTimeAgo(notice.getOfferCreateDate().getTime());
                allNoticeViewHolder.getTimeText().setText(noticeTime);

                allNoticeViewHolder.getIconView().setOnClickListener(new NoticeBookmarkMenuListener(AllBookmarksListAdapter.this, allNoticeViewHolder, notice, position));

                break;
            case 3:
                AllResultViewHolder resultViewHolder = (AllResultViewHolder) holder;
                final Result result = (Result) items.get(position);
                Picasso.get().load(result.getCoverImage()).into(resultViewHolder.getCoverImage());
                resultViewHolder.getTitleText().setText(result.getName());
                resultViewHolder.getUserNameText().setText(result.getUserName());
                String resultTime = TimeAgo.getTimeAgo(result.getOfferCreateDate().getTime());
                resultViewHolder.getTimeText().setText(resultTime);

                resultViewHolder.getIconView().setOnClickListener(new ResultBookmarkMenuListener(AllBookmarksListAdapter.this, resultViewHolder, result, position));

                break;

            case 4:
                AllFenleDorViewHolder allFenleDorViewHolder = (AllFenleDorViewHolder) holder;
                final FenleDor fenleDor = (FenleDor) items.get(position);
                Picasso.get().load(fenleDor.getCoverImage()).into(allFenleDorViewHolder.getCoverImage());
                allFenleDorViewHolder.getTitleText().setText(fenleDor.getName());
                allFenleDorViewHolder.getUserNameText().setText(fenleDor.getUserName());
                String jobTime = TimeAgo.getTimeAgo(fenleDor.getOfferCreateDate().getTime());
                allFenleDorViewHolder.getTimeText().setText(jobTime);

                // Type 4 items use the job bookmark listener and the job circular row layout.
                allFenleDorViewHolder.getIconView().setOnClickListener(new JobBookmarkMenuListener(AllBookmarksListAdapter.this, allFenleDorViewHolder, fenleDor, position));

                break;
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated with attachToRoot false because RecyclerView adds them itself. The
        // parent is still passed so the row's layout params are resolved against it.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        RecyclerView.ViewHolder holder;
        switch (viewType){
            case 0:
                view = inflater.inflate(R.layout.offer_row_single_item, parent, false);
                holder = new AllOffersViewHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.profile_event_list_row, parent, false);
                holder = new AllEventViewHolder(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.profile_notice_list_row, parent, false);
                holder = new AllNoticeViewHolder(view);
                break;
            case 3:
                view = inflater.inflate(R.layout.profile_result_list_row, parent, false);
                holder = new AllResultViewHolder(view);
                break;
            case 4:
                view = inflater.inflate(R.layout.profile_job_circular_list_row, parent, false);
                holder = new AllFenleDorViewHolder(view);
                break;
            // Reached only by the -1 type. It returns an event holder so the method never returns
            // null.
            default:
                view = inflater.inflate(R.layout.profile_event_list_row, parent, false);
                holder = new AllEventViewHolder(view);
                break;
        }
        return holder;
    }

    /**
     * Holder for type 0 rows. It looks up its views once and sends taps on the whole row to
     * itemClickListener.
     */
    public class AllOffersViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView titleText, userNameText, categoryText, timeText;
        public ImageView coverImage, bookmarkIcon, verifiedIcon;
        public CircleImageView profileImage;

        public AllOffersViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.offerTitle);
            userNameText = itemView.findViewById(R.id.userName);
            categoryText = itemView.findViewById(R.id.offerCategory);
            timeText = itemView.findViewById(R.id.offerTime);
            coverImage = itemView.findViewById(R.id.offerCoverImage);
            profileImage = itemView.findViewById(R.id.userProfileImage);
            bookmarkIcon = itemView.findViewById(R.id.bookmarkIcon);
            verifiedIcon = itemView.findViewById(R.id.user_offer_verified_icon);

            // Taps on the row body reach onClick here. The profile image, user name and bookmark
            // icon get their own listeners in onBindViewHolder and handle their own taps.
            itemView.setOnClickListener(this);
        }

        private ImageView getCoverImage() {
            return coverImage;
        }

        public ImageView getVerifiedIcon() {
            return verifiedIcon;
        }

        private CircleImageView getProfileImage() {
            return profileImage;
        }

        private TextView getTitleText() {
            return titleText;
        }

        private TextView getUserNameView() {
            return userNameText;
        }

        private TextView getCategoryText() {
            return categoryText;
        }

        private TextView getTimeText() {
            return timeText;
        }

        private ImageView getBookmarkIcon() {
            return bookmarkIcon;
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // getAdapterPosition reads the position at tap time, which can differ from the
                // bind-time position if the list changed since. NO_POSITION, returned while the
                // row is being removed or a layout is pending, is skipped so the callback never
                // sees it.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    if (itemClickListener != null) {
                        itemClickListener.allOfferItemClick(position);
                    }
                }
            }
        }
    }

    /**
     * Holder for event rows, and also for any row whose type is unknown.
     */
    public class AllEventViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView titleText, userNameText, timeText;
        public ImageView coverImage, iconImage;


        public AllEventViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.eventTitle);
            coverImage = itemView.findViewById(R.id.eventCoverImage);
            iconImage = itemView.findViewById(R.id.eventIcon);
            userNameText = itemView.findViewById(R.id.event_userName);
            timeText = itemView.findViewById(R.id.eventTime);

            itemView.setOnClickListener(this);
        }

        private TextView getTitleText() {
            return titleText;
        }

        private ImageView getCoverImage() {
            return coverImage;
        }

        private ImageView getIconView() {
            return iconImage;
        }

        private TextView getUserNameText() {
            return userNameText;
        }

        private TextView getTimeText() {
            return timeText;
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    if (itemClickListener != null) {
                        // Every holder type reports through the same allOfferItemClick callback
                        // with only a position. The receiver must look the element up in items to
                        // know its type.
                        itemClickListener.allOfferItemClick(position);
                    }
                }
            }
        }
    }

    /**
     * Holder for notice rows. It has the same shape as the event holder but uses the notice view
     * ids.
     */
    public class AllNoticeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView titleText, userNameText, timeText;
        public ImageView coverImage, iconImage;


        public AllNoticeViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.noticeTitle);
            coverImage = itemView.findViewById(R.id.noticeCoverImage);
            iconImage = itemView.findViewById(R.id.noticeIcon);
            userNameText = itemView.findViewById(R.id.notice_userName);
            timeText = itemView.findViewById(R.id.noticeTime);

            itemView.setOnClickListener(this);
        }


        private TextView getTitleText() {
            return titleText;
        }

        private ImageView getCoverImage() {
            return coverImage;
        }

        private ImageView getIconView() {
            return iconImage;
        }

        private TextView getUserNameText() {
            return userNameText;
        }

        private TextView getTimeText() {
            return timeText;
        }


        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    if (itemClickListener != null) {
                        itemClickListener.allOfferItemClick(position);
                    }
                }
            }
        }
    }

    /**
     * Holder for result rows, using the result view ids.
     */
    public class AllResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView titleText, userNameText, timeText;
        public ImageView coverImage, iconImage;


        public AllResultViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.resultTitle);
            coverImage = itemView.findViewById(R.id.resultCoverImage);
            iconImage = itemView.findViewById(R.id.resultIcon);
            userNameText = itemView.findViewById(R.id.result_userName);
            timeText = itemView.findViewById(R.id.resultTime);

            itemView.setOnClickListener(this);

        }

        private TextView getTitleText() {
            return titleText;
        }

        private ImageView getCoverImage() {
            return coverImage;
        }

        private ImageView getIconView() {
            return iconImage;
        }

        private TextView getUserNameText() {
            return userNameText;
        }

        private TextView getTimeText() {
            return timeText;
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    if (itemClickListener != null) {
                        itemClickListener.allOfferItemClick(position);
                    }
                }
            }
        }
    }

    /**
     * Holder for FenleDor rows, bound to the job layout ids.
     */
    public class AllFenleDorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView titleText, userNameText, timeText;
        public ImageView coverImage, iconImage;


        public AllFenleDorViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.jobTitle);
            coverImage = itemView.findViewById(R.id.jobCoverImage);
            iconImage = itemView.findViewById(R.id.jobIcon);
            userNameText = itemView.findViewById(R.id.job_userName);
            timeText = itemView.findViewById(R.id.jobTime);

            itemView.setOnClickListener(this);

        }

        private TextView getTitleText() {
            return titleText;
        }

        private ImageView getCoverImage() {
            return coverImage;
        }

        private ImageView getIconView() {
            return iconImage;
        }

        private TextView getUserNameText() {
            return userNameText;
        }

        private TextView getTimeText() {
            return timeText;
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    if (itemClickListener != null) {
                        itemClickListener.allOfferItemClick(position);
                    }
                }
            }
        }
    }

    /**
     * Callback for a tap anywhere on a row of any type. The int is the adapter position at tap
     * time.
     */
    public interface AllOfferListItemClick{
        void allOfferItemClick( int position);
    }


    /**
     * Puts the id under "helplineInfo" and the category under "helplineCategory". An empty id does
     * nothing, and a null id throws on isEmpty.
     */
    public void openHelplineProfile(String helplineId, String helplineCategory){
        if(!helplineId.isEmpty()){
            Intent toHelplineProfile = new Intent(context, WorkersHelplineProfile.class);
            toHelplineProfile.putExtra("helplineInfo", helplineId);
            toHelplineProfile.putExtra("helplineCategory", helplineCategory);
            context.startActivity(toHelplineProfile);
        }
    }
}
