/*
 * Shows a paged list of notice messages in a D-pad friendly list, plus an optional box that
 * promotes a companion box app. initView wires the views and asks the view model for page
 * pageNumber. The observed result goes to updateData, which replaces the list and installs a new
 * adapter and footer on the first page, and appends on later pages. Selecting, focusing or
 * clicking a row calls updateMessageDetail, which marks the message read locally and reports it if
 * it was unread. The adapter rereads the shared messageInfoList and currentView on every redraw,
 * and a focus-search hook on the root decides where D-pad focus goes at the edges.
 */
package com.lordalia.stvgamesdk.plugin.module.message;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.squareup.picasso.Picasso;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.NoticeMessageBean;
import com.lordalia.stvgamesdk.plugin.bean.NoticeMessageReportResult;
import com.lordalia.stvgamesdk.plugin.bean.NoticeMessageResult;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.framework.livedata.Observer;
import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelProvider;
import com.lordalia.stvgamesdk.plugin.module.ad.NoticeManager;
import com.lordalia.stvgamesdk.plugin.module.box.DownloadBoxDialog;
import com.lordalia.stvgamesdk.plugin.utils.DateUtil;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.EmptyView;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.TvListView;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告信息页面
 */
public class MessageFragment extends BaseFragment {

    private static final String TAG = "MessageFragment";


    /**
     * pageNumber counts the non-empty pages received so far. At 0 the next result replaces the
     * list rather than being appended, and updateData increments it after each non-empty result.
     */
    private int pageNumber = 0;
    private int pageSize = 10;

    MessageNoticeVM messageNoticeVM;

    private CustomRelativeLayout root_view;

    private ScoreTopBarLayout topBarLayout;

    private EmptyView empty_view;
    private View rl_root;

    private TvListView lv_uc_message;
    private MessageAdapter messageAdapter;
    private NoticeMessageBean currentMessageInfo;
    /**
     * currentView is the row the adapter treats as focused, and it gets the expanded content. It
     * is set on list focus, selection while focused, or a row click, and is cleared when the list
     * loses focus.
     */
    private View currentView;

    /**
     * Lets getFirstFocusView reset the selection to the top only once.
     */
    private boolean isFirstShow = true;

    /**
     * The adapter reads this field directly rather than holding a copy, so replacing it on the
     * first page is enough for the next redraw to see the new data.
     */
    private List<NoticeMessageBean> messageInfoList = new ArrayList<>();

    private PercentRelativeLayout rlDownloadBox;
    private View viewBox;
    private PercentLinearLayout ll_download_box;
    /**
     * emptyDownloadLayout and emptyDownloadBox are part of the fragment layout and are shown in
     * the empty state. viewBox, rlDownloadBox and ll_download_box belong to the footer built in
     * addFooter.
     */
    private View emptyDownloadLayout;
    private View emptyDownloadBox;


    public MessageFragment() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_message, container, false);
        initView(root);
        return root;
    }


    private void initView(View root) {
        emptyDownloadLayout = root.findViewById(R.id.emptyDownload);
        emptyDownloadBox = root.findViewById(R.id.rlDownloadBox);
        TextView tipsView = emptyDownloadBox.findViewById(R.id.tv_tips);
        // This text is overwritten straight away by one of the two branches below, depending on
        // whether the box app is installed.
        tipsView.setText("获取更多及时消息");
        if (DownloadBoxDialog.isAppBoxInstalled(mContext)) {
            tipsView.setText("启动小y游戏盒查看");
        } else {
            tipsView.setText("点击下载小y游戏盒");
        }

        root_view = root.findViewById(R.id.root_view);
        empty_view = root.findViewById(R.id.empty_view);
        empty_view.setData(R.drawable.empty_message, "暂无新消息哦");
        rl_root = root.findViewById(R.id.rl_root);
        lv_uc_message = root.findViewById(R.id.lv_uc_message);
        lv_uc_message.setFocusable(false);
        lv_uc_message.setItemsCanFocus(true);
        // setFocusableInTouchMode(true) also makes a view focusable, so after these three calls
        // the list itself can take focus, and setItemsCanFocus lets its child rows take focus too.
        lv_uc_message.setFocusableInTouchMode(true);
        // An alpha of 00 makes the divider invisible, so it only adds spacing, with a height
        // scaled from 15 by DisplayHelper.
        lv_uc_message.setDivider(new ColorDrawable(Color.parseColor("#00999999")));
        lv_uc_message.setDividerHeight(DisplayHelper.getInstance(mContext).getSizeByMinWidth(15));

        lv_uc_message.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LOG.i(TAG, "onItemSelected lv_uc_message:" + hasFocus);
                // On gaining focus, an existing currentView is kept. Otherwise the selected row is
                // used, or else the first visible child. The redraw below then expands or
                // collapses row content to match.
                if (hasFocus) {

                    if (currentView == null) {
                        if (lv_uc_message.getSelectedView() != null) {
                            currentView = lv_uc_message.getSelectedView();
                        } else if (lv_uc_message.getChildCount() > 0) {
                            currentView = lv_uc_message.getChildAt(0);
                        }
                    }

                } else {
                    currentView = null;
                }
                if (messageAdapter != null) {
                    messageAdapter.notifyDataSetChanged();
                }
            }
        });

        lv_uc_message.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {

                LOG.i(TAG, "onItemSelected:" + position);
                // currentView only follows the selection while the list has focus, so a
                // setSelection call made while unfocused does not expand a row.
                if (lv_uc_message.hasFocus()) {
                    currentView = view;
                }
                // Once the footer is added it sits at position messageInfoList.size(), so it is
                // skipped here. With 10 messages the footer is at position 10, and 10 < 10 is
                // false.
                if (position < messageInfoList.size()) {
                    updateMessageDetail(messageInfoList.get(position), position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                LOG.i(TAG, "onNothingSelected");
            }
        });

        // Both callbacks only log, and no further page is requested from here.
        lv_uc_message.setOnScrollListener(new AbsListView.OnScrollListener() {
            // 滚动状态改变时调用
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // SCROLL_STATE_IDLE fires whenever scrolling stops, not only at the end of the list.
                if (scrollState == SCROLL_STATE_IDLE) {
                    LOG.i(TAG, "滚动到底部 scrollState:" + scrollState);
                }

                LOG.i(TAG, "onScrollStateChanged scrollState:" + scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                LOG.i(TAG, "--- onScroll ---");

            }
        });


        topBarLayout = root.findViewById(R.id.rl_title);
        topBarLayout.setTitleAndAction("系统消息", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        // A null result shows the empty view directly. Any other result goes to updateData, which
        // also handles a result with an empty list.
        messageNoticeVM = new ViewModelProvider(this).get(MessageNoticeVM.class);
        messageNoticeVM.getResultMutableLiveData().observe(this, new Observer<NoticeMessageResult>() {
            @Override
            public void onChanged(NoticeMessageResult result) {
                if (result == null) {
                    rl_root.setVisibility(View.GONE);
                    empty_view.setVisibility(View.VISIBLE);
                } else {
                    updateData(result);
                }
            }
        });

        messageNoticeVM.getReportResult().observe(this, new Observer<NoticeMessageReportResult>() {
            @Override
            public void onChanged(NoticeMessageReportResult result) {
                // The position in the result is the one passed to messageReport, and it indexes
                // messageInfoList directly.
                if (result.getIsRead() == 0) {
                    messageInfoList.get(result.getPosition()).setIsRead(0);
                    messageAdapter.notifyDataSetChanged();
                }
            }
        });

        // Requests the first page, since pageNumber is still 0.
        messageNoticeVM.getServeceInfo(pageNumber, pageSize);


        root_view.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View currentFocus, int direction) {
                // Returning a view overrides the normal focus search, and returning null leaves it
                // to the default. LEFT from the list, the focused row, the root or the empty box
                // hands focus to the view given by getOnNextFocusViewListener, if one is set.
                if (direction == View.FOCUS_LEFT) {
                    if (currentFocus == lv_uc_message || currentFocus == currentView || currentFocus == root_view || currentFocus == emptyDownloadBox) {
                        if (getOnNextFocusViewListener() != null) {
                            return getOnNextFocusViewListener().nextFocusView();
                        }
                    }
                } else if (direction == View.FOCUS_UP) {
                    // UP returns the same view, which keeps focus on the visible empty box or on
                    // the list instead of letting it move upward.
                    if (currentFocus == emptyDownloadBox && emptyDownloadBox.getVisibility() == View.VISIBLE) {
                        return emptyDownloadBox;
                    }
                    if (currentFocus == lv_uc_message) {
                        return lv_uc_message;

                    }
                } else {
                    // Any other direction from the list or the focused row returns the list, so
                    // focus stays inside it.
                    if (currentFocus == lv_uc_message || currentFocus == currentView) {
                        return lv_uc_message;

                    }
                }

                return null;
            }
        });

        lv_uc_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LOG.i(TAG, "onItemClick:" + position + " id:" + id + " size:" + messageInfoList.size()   );
                // For header and footer rows, ListView reports an id of -1, and the footer's
                // position equals the message count. With 10 messages, a footer click arrives as
                // position 10 and id -1 and opens the box flow.
                if(position==messageInfoList.size() && id==-1){
                    //需要跳转
                    downloadClick();
                }
            }
        });
        // The empty box and the footer use the same selector background built by getDrawableBg.
        emptyDownloadBox.setBackgroundDrawable(getDrawableBg());
        emptyDownloadBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadClick();
            }
        });
        // Both empty-state download views are hidden when the QR box may not be shown. updateData
        // checks the same flag before showing the box again.
        if(!NoticeManager.getInstance().canShowQrBox()){
            emptyDownloadLayout.setVisibility(View.GONE);
            emptyDownloadBox.setVisibility(View.GONE);
        }
    }

    private void downloadClick() {
        // If the box app is installed, it is launched. Otherwise a download dialog is shown with a
        // prompt.
        if (DownloadBoxDialog.isAppBoxInstalled(mContext)) {
            DownloadBoxDialog.startBoxApp(mContext);
        } else {
            DownloadBoxDialog.showDownloadBox(mContext, "获取更丰富更及时消息");
        }
    }

    private void initData(List<NoticeMessageBean> messageInfoList) {

        // A new adapter is created on each call. updateData only calls this for the first page,
        // and the parameter is the same list as the field at that point.
        messageAdapter = new MessageAdapter();
        lv_uc_message.setAdapter(messageAdapter);
        if (messageInfoList != null && messageInfoList.size() > 0) {
            // The first message is marked read as soon as the list is filled, which sends a report
            // if it was unread.
            updateMessageDetail(messageInfoList.get(0), 0);
        }

    }


    /**
     * 获取背景
     */
    private StateListDrawable getDrawableBg() {
        return SelectorUtil.getBgSelector(mContext, 12, "#38393E", "#38393E", "#38393E", "#FFE600", 3);
    }

    public void updateTips() {

        // This only acts after addFooter has built viewBox. The title follows the current install
        // state, so calls from onShow and updateShow pick up an install or uninstall made since
        // the last refresh.
        if(viewBox!=null){
            ((TextView)viewBox.findViewById(R.id.tv_tips)).setText("获取更多及时消息");
            TextView tv_tips_title = viewBox.findViewById(R.id.tv_tips_title);
            if (DownloadBoxDialog.isAppBoxInstalled(mContext)) {
                tv_tips_title.setText("启动小y游戏盒查看");
            } else {
                tv_tips_title.setText("点击下载小y游戏盒");
            }
        }
    }

    private void addFooter() {

        // Passing a null parent is fine here because the ListView supplies layout params when the
        // view is added as a footer.
        viewBox = LayoutInflater.from(mContext).inflate(R.layout.layout_dowload_box, null, false);

        ll_download_box = viewBox.findViewById(R.id.ll_download_box);
        updateTips();
        rlDownloadBox = viewBox.findViewById(R.id.rlDownloadBox);
        rlDownloadBox.setBackgroundDrawable(getDrawableBg());

        lv_uc_message.addFooterView(viewBox);

        ll_download_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadClick();
            }
        });

    }


    public void updateData(NoticeMessageResult noticeMessageResult) {
        // A non-empty list is either the first page, which replaces the data and adds the footer,
        // or a later page, which is appended. A null result or an empty list leads to the empty
        // state.
        if (noticeMessageResult != null && noticeMessageResult.list.size() > 0) {

            if (pageNumber == 0) {
                messageInfoList = noticeMessageResult.list;

                LOG.e(TAG, "notice message list:" + messageInfoList.size());

                initData(messageInfoList);
                if(NoticeManager.getInstance().canShowQrBox()) {
                    addFooter();
                }
            } else {
                messageInfoList.addAll(noticeMessageResult.list);
                if (messageAdapter != null) {
                    messageAdapter.notifyDataSetChanged();
                }
            }
            // This is only reached for a non-empty page, so an empty response leaves the page
            // counter unchanged.
            pageNumber++;

            empty_view.setVisibility(View.GONE);
            // With messages present, the empty view and the empty-state download box are both
            // hidden, since the footer takes the box's place.
            emptyDownloadBox.setVisibility(View.GONE);
        } else {
            LOG.i(TAG, "getServeceInfo getMessageList onResponse else");
            rl_root.setVisibility(View.GONE);
            empty_view.setVisibility(View.VISIBLE);
            if(NoticeManager.getInstance().canShowQrBox()) {
                emptyDownloadBox.setVisibility(View.VISIBLE);
            }
        }

    }


    private void updateMessageDetail(final NoticeMessageBean messageInfo, int position) {
        currentMessageInfo = messageInfo;
        // Only unread messages are reported. The local flag is then set to read right away, so the
        // red dot disappears on the next redraw without waiting for the response. For example,
        // selecting an unread message at position 3 calls messageReport(id, 3), sets entry 3 to
        // read, and redraws.
        if (currentMessageInfo.getIsRead() == 0) {
            messageNoticeVM.messageReport(currentMessageInfo.getId(), position);
        }
        messageInfoList.get(position).setIsRead(1);
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }

    }

    /**
     * The adapter has no data of its own. It reads messageInfoList, currentView and mContext from
     * the enclosing fragment.
     */
    private class MessageAdapter extends BaseAdapter {
        private int defItem;

        public void setDefSelect(int position) {
            this.defItem = position;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return (messageInfoList == null) ? 0 : messageInfoList.size();
        }

        @Override
        public NoticeMessageBean getItem(int position) {
            return (messageInfoList == null) ? null : messageInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Message ids are simply their positions, unlike the -1 id ListView reports for the
            // footer.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            final ViewHolder viewHolder;
            // A new row is inflated and its child lookups are cached in a ViewHolder stored as the
            // tag. Recycled rows reuse that holder.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                rowView = LayoutInflater.from(mContext).inflate(R.layout.layout_notice_message_item, parent, false);
                viewHolder.iv_icon = rowView.findViewById(R.id.iv_icon);
                viewHolder.tv_title = rowView.findViewById(R.id.tv_title);
                viewHolder.tv_spec = rowView.findViewById(R.id.tv_spec);
                viewHolder.tv_spec_open = rowView.findViewById(R.id.tv_spec_open);

                viewHolder.tv_effect_time = rowView.findViewById(R.id.tv_effect_time);
                viewHolder.tv_current_time = rowView.findViewById(R.id.tv_current_time);
                viewHolder.rl_root = rowView.findViewById(R.id.rl_root);
                viewHolder.contentPRL = rowView.findViewById(R.id.contentPRL);
                viewHolder.iv_red_point = rowView.findViewById(R.id.iv_red_point);
                rowView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final NoticeMessageBean messageInfo = messageInfoList.get(position);

            // An empty icon URL falls back to the default icon. Otherwise Picasso loads the image
            // into the row's icon view.
            if (!TextUtils.isEmpty(messageInfo.getMessageIconUrl())) {
                Picasso.with(mContext)
                        .load(messageInfo.getMessageIconUrl())
                        .into(viewHolder.iv_icon);
            } else {
                viewHolder.iv_icon.setImageResource(R.drawable.uc_default_icon);
            }

            // The start time is converted from its 14-digit compact form into a display form such
            // as 2024-01-31 09:05.
            String startTimeText = DateUtil.convDateFormat(messageInfo.getStartTime(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm");

            // The red dot is hidden only when isRead is exactly 1, so any other value counts as
            // unread.
            viewHolder.iv_red_point.setVisibility(messageInfo.getIsRead()==1?View.INVISIBLE:View.VISIBLE);
            viewHolder.tv_effect_time.setText(startTimeText);

            // The content block is shown only when the plain content is non-empty. The short and
            // HTML texts are each set only when they are non-empty.
            if(StringUtil.isEmpty(messageInfo.getMessageContent())){
                viewHolder.contentPRL.setVisibility(View.GONE);
            }else{
                viewHolder.contentPRL.setVisibility(View.VISIBLE);

                String messageHtmlContent = messageInfo.getMessageHtmlContent();
                if (!StringUtil.isEmpty(messageHtmlContent)) {
                    viewHolder.tv_spec_open.setText(Html.fromHtml(messageHtmlContent));
                }
                String messageContent = messageInfo.getMessageContent();
                if (!StringUtil.isEmpty(messageContent)) {
                    viewHolder.tv_spec.setText(Html.fromHtml(messageContent));
                }
            }



            viewHolder.tv_title.setText(messageInfo.getMessageTitle());


            // the focused row shows the expanded (HTML) content, the others the short content
            if (rowView == currentView) {
                viewHolder.tv_spec.setVisibility(View.GONE);
                // The expanded text is shown only when it has content, so a focused row with no
                // HTML text shows neither text view.
                if (!TextUtils.isEmpty(viewHolder.tv_spec_open.getText())) {
                    viewHolder.tv_spec_open.setVisibility(View.VISIBLE);
                }

            } else {
                viewHolder.tv_spec_open.setVisibility(View.GONE);
                viewHolder.tv_spec.setVisibility(View.VISIBLE);
            }

            // Rows are made focusable only on non-phone devices, where they are reached with the
            // D-pad.
            if (!DensityUtil.isPhone(mContext)) {
                viewHolder.rl_root.setFocusable(true);
            }

            // The row view is captured so that a click makes this exact row the currentView before
            // the message is marked read.
            final View finalConvertView = rowView;
            viewHolder.rl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LOG.e(TAG, "onClick ... ");
                    currentView = finalConvertView;
                    updateMessageDetail(messageInfo, position);
                }
            });

            return rowView;
        }

    }

    private static class ViewHolder {
        private PercentRelativeLayout rl_root;
        private ImageView iv_icon;
        private TextView tv_title;
        private TextView tv_spec;
        private TextView tv_spec_open;
        private TextView tv_effect_time; //生效时间
        private TextView tv_current_time; //发送时间
        private PercentRelativeLayout contentPRL;
        private ImageView iv_red_point;//标记已读未读。
    }

    @Override
    public void onShow() {
        super.onShow();
        // Each time the fragment is shown, the list is scrolled back to the first message and the
        // footer tips are refreshed.
        lv_uc_message.setSelection(0);
        updateTips();
    }

    public void updateShow() {
        // Refreshes only the footer tips, without touching the selection.
        updateTips();
    }

    @Override
    public void onHide() {
        super.onHide();
    }


    @Override
    public View getFirstFocusView() {


        // getCount counts messages only, not the footer. The selection is reset to the top only on
        // the first call.
        if (messageAdapter != null && messageAdapter.getCount() > 0) {

            if (isFirstShow) {
                lv_uc_message.setSelection(0);
                isFirstShow = false;
            }
            return lv_uc_message;
        }

        // When there are no messages, or no adapter yet, the empty-state download box is offered
        // as the first focus target.
        return emptyDownloadBox;
    }

}
