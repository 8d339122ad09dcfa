/*
 * Renders one chat message in the pusher live room, branching on the message type. Types 101 and
 * 102 are notices on a fixed background, and 102 also shows a batch-send button whose label and
 * action follow the view model's canBatchSendFlag. Types 103 (text) and 104 (reply) get a
 * selection-dependent background and a SpannableString with grey nickname spans and small rounded
 * role tags for host or assistant. Row taps go to the listener set through setOnItemClickListener,
 * which must be set before rows are bound, because bind attaches the tap handler only when a
 * listener is present.
 */
package com.wg.live.view.view.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.app.framework.util.DeviceManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elronor.wgadapter.provider.WgVmSingleItemProvider;
import com.wg.live.view.R;
import com.wg.live.view.databinding.ItemViewMessageBinding;
import com.wg.live.view.model.bean.IMessageEntity;
import com.wg.live.view.utils.LiveTrack;
import com.wg.live.view.utils.LiveUtils;
import com.wg.live.view.utils.OnItemClickListener;
import com.wg.live.view.view.widget.RoundBackgroundColorSpan;
import com.wg.live.view.vm.PusherStartLiveRoomViewModel;

import java.util.Objects;

public class MessageItem extends WgVmSingleItemProvider<ItemViewMessageBinding, PusherStartLiveRoomViewModel, IMessageEntity> {
    /**
     * Read at bind time and again inside the tap handler, so setting it to null later makes taps
     * do nothing without a rebind.
     */
    private OnItemClickListener onItemClickListener;

    @Override
    protected void bind(ItemViewMessageBinding binding, IMessageEntity data, int position) {
        // A message with empty display text leaves the row as it was.
        if (TextUtils.isEmpty(data.getShowMsgText())) {
            return;
        }
        // 默认隐藏掉群发按钮
        binding.messageBtn.setVisibility(View.GONE);
        // 设置消息点击事件
        if (this.onItemClickListener != null) {
            // Notice types 101 and 102 only report the tap to analytics; every other type passes
            // the view and the bound position to the listener.
            binding.messageContentCl.setOnClickListener(v -> {
                if (data.getType() == Integer.parseInt("101")) {
                    // 101 类型消息不响应点击
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (data.getType() == Integer.parseInt("102")) {
                    // 群发：102：群发提示
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // 默认处理点击事件
                if (this.onItemClickListener != null) {
                    this.onItemClickListener.onItemClick(v, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
        if (data.getType() == Integer.parseInt("101")) {
            // 101 类型消息
            binding.messageContentCl.setBackgroundResource(R.drawable.shape_4c1e2028_radius_14);
            binding.messageTextView.setText(data.getShowMsgText());
            return;
        }
        if (data.getType() == Integer.parseInt("102")) {
            // 102：群发提示
            binding.messageContentCl.setBackgroundResource(R.drawable.shape_4c1e2028_radius_14);
            binding.messageTextView.setText(data.getShowMsgText());
            // When batch sending is not allowed the button reads "已群发" with no background;
            // otherwise it reads "群发" with a pressable background. A tap while not allowed is only
            // tracked.
            if (!viewModel.canBatchSendFlag) {
                // 不可群发
                binding.messageBtn.setTextColor(ContextCompat.getColor(context, R.color._99FFFFFF));
                binding.messageBtn.setText("已群发");
                binding.messageBtn.setBackgroundResource(0);
            } else {
                // 可群发
                binding.messageBtn.setTextColor(ContextCompat.getColor(context, R.color._FFFFFF));
                binding.messageBtn.setText("群发");
                binding.messageBtn.setBackgroundResource(R.drawable.selector_66ffffff_radius_14);
            }
            binding.messageBtn.setVisibility(View.VISIBLE);
            binding.messageBtn.setOnClickListener(v -> {
                if (!viewModel.canBatchSendFlag) {
                    // 不可群发
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The callback ignores its result and rebinds this row, so the button label is
                // read from canBatchSendFlag again.
                viewModel.executeShareAppPush(success -> {
                    // 刷新群发文案
                    Objects.requireNonNull(getAdapter()).notifyItemChanged(position);
                });
                LiveTrack.storeLiveClickTrack("群发", viewModel.isLiveHelper ? "助播" : "主播");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            return;
        }
        // This background covers 103, 104 and any type outside 101 to 104; the notice types
        // returned earlier with their own background.
        if (data.isSelected()) {
            binding.messageContentCl.setBackgroundResource(R.drawable.shape_991e2028_radius_14);
        } else {
            binding.messageContentCl.setBackgroundResource(R.drawable.selector_4c1e2028_radius_14);
        }
        // 处理显示一下不一样的消息格式
        if (data.getType() == Integer.parseInt("103")) {
            // 消息类型（103：文字消息，104：回复消息）
            binding.messageTextView.setTextColor(ContextCompat.getColor(context, R.color._FFFFFF));
            // Example for 103: user type 0, nickname "Bob" and text "hi" give "主播 Bob:hi", with
            // the grey span over " Bob:" from 2 to 7 and the tag over 0 to 2. Without a role the
            // text is "Bob:hi", grey spans 0 to 4, and no tag is set.
            String nickName = TextUtils.isEmpty(data.getNickname()) ? "" : data.getNickname() + ":";
            boolean isAddNickName = false;
            StringBuilder fullText = new StringBuilder();
            String userTypeName = getUserTypeName(data.getUserType());
            if (!TextUtils.isEmpty(userTypeName)) {
                isAddNickName = true;
                fullText.append(userTypeName);
                nickName = " " + nickName;
            }
            fullText.append(nickName).append(data.getShowMsgText());
            SpannableString spannableString = new SpannableString(fullText.toString());
            int start = isAddNickName ? userTypeName.length() : 0;
            int end = start + nickName.length();
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color._66FFFFFF)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setUserTag(spannableString, userTypeName, 0, userTypeName.length());
            binding.messageTextView.setText(spannableString);
        } else if (data.getType() == Integer.parseInt("104")) {
            // 消息类型（103：文字消息，104：回复消息）
            binding.messageTextView.setTextColor(ContextCompat.getColor(context, R.color._FFFFFF));
            String nickName = LiveUtils.formatNickname(data.getNickname(), false);
            String replyNickName = LiveUtils.formatNickname(data.getNicknameReplay(), true);

            // start and end are offsets into fullText while it is assembled, so each span must be
            // computed in the same order the pieces are appended.
            int start = 0;
            int end = 0;
            boolean isAddNickName = false;
            StringBuilder fullText = new StringBuilder();
            String userTypeName = getUserTypeName(data.getUserType());
            if (!TextUtils.isEmpty(userTypeName)) {
                isAddNickName = true;
                fullText.append(userTypeName);
                nickName = " " + nickName;
            }
            // 问题昵称
            start = isAddNickName ? userTypeName.length() : 0;
            end = start + nickName.length();
            fullText.append(nickName);
            fullText.append(" 回复 ");

            // 回复内容
            boolean isAddReNickName = false;
            String replyUserTypeName = getUserTypeName(data.getReplayUserType());
            if (!TextUtils.isEmpty(replyUserTypeName)) {
                isAddReNickName = true;
                fullText.append(replyUserTypeName);
                replyNickName = " " + replyNickName;
            }
            // The message text itself follows the reply nickname and gets no colour span, so it
            // keeps the white text colour.
            fullText.append(replyNickName).append(data.getShowMsgText());

            SpannableString spannableString = new SpannableString(fullText.toString());
            // 问题
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color._66FFFFFF)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 设置问题用户特殊身份标签显示
            setUserTag(spannableString, userTypeName, 0, userTypeName.length());
            // 回复（跳过 " 回复 " 四个字符）
            start = end + 4;
            // With no reply role this range is empty, so setUserTag skips it, and the reply
            // nickname starts right after the separator either way.
            end = start + replyUserTypeName.length();
            // 设置回复用户特殊身份标签显示
            setUserTag(spannableString, replyUserTypeName, start, end);
            // 回复人
            start = isAddReNickName ? end : end - replyUserTypeName.length();
            // Example: speaker type 0 with a 3-character formatted nickname and reply user type 1
            // with a 4-character one. The speaker span is 2 to 6, " 回复 " fills 6 to 10, the reply
            // tag is 10 to 12, and the reply nickname with its leading space is 12 to 17.
            end = start + replyNickName.length();
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color._66FFFFFF)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 回复内容
            binding.messageTextView.setText(spannableString);
        }
    }

    /**
     * 设置用户标签显示
     */
    private void setUserTag(SpannableString spannableString, String userTypeName, int start, int end) {
        // Returns without change for a null string, an empty role name or an empty range.
        // Otherwise it shrinks the tag to 0.71 of the text size and draws a rounded background,
        // with its dip sizes converted to pixels; the flag 33 has the same value as
        // SPAN_EXCLUSIVE_EXCLUSIVE.
        if (spannableString == null) {
            return;
        }
        if (TextUtils.isEmpty(userTypeName)) {
            return;
        }
        if (start >= end) {
            return;
        }
        // 主播 助手 设置标签
        spannableString.setSpan(new RelativeSizeSpan(0.71f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 圆角背景
        spannableString.setSpan(new RoundBackgroundColorSpan(
                ContextCompat.getColor(context, R.color._33FFFFFF),
                ContextCompat.getColor(context, R.color._FFFFFF),
                DeviceManager.dip2px(context, 14f),
                DeviceManager.dip2px(context, 2f),
                DeviceManager.dip2px(context, 6f)), start, end, 33);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 角色 主 0 助手 1
     */
    private String getUserTypeName(int userType) {
        // Any user type other than 0 or 1 gives an empty name, which callers treat as "no tag", so
        // nickname offsets start at 0.
        String userTypeName = "";
        if (0 == userType) {
            userTypeName = "主播";
        } else if (1 == userType) {
            userTypeName = "助手";
        }
        return userTypeName;
    }
}
