/*
 * RecyclerView adapter with two modes fixed by the constructor. Mode 0 binds ProxyNode rows,
 * taking each row's view type from its selectable field and its layout from a lazily built
 * SparseIntArray. Node rows show the name, a ping status with a rotating loader whose animator is
 * kept in the view tag, an icon from a URL or a country flag, and a selection border. Header rows
 * show the name and the border. Mode 1 binds LabelValue rows for an InviteListDialog as styled
 * text spans. In mode 0, a view type without a registered layout throws IllegalArgumentException.
 */
package app.serverlist;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.adapter.BaseAdapter;
import app.billing.dialog.InviteListDialog;
import app.clash.config.ServerNode;
import app.helper.AutoDisposeHelper;
import app.model.LabelValue;
import app.imageload.TaggedHolder;
import app.util2.CommonUtils;
import app.ui.view.RoundOutlineProvider;
import app.widget.TextSpanBuilder;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvenia.vpn.R;
import com.calvenia.vpn.util.CountryFlags;

/**
 * Adapter for the server proxy list and the invite list.
 */
public final class ServerListAdapter extends BaseAdapter {
  private static final int VIEW_TYPE_PROXY_GROUP_HEADER = 0;
  private static final int VIEW_TYPE_PROXY_NODE = 1;
  /**
   * pingMillis sentinels: -2 is a test in progress and -1 is a failed test; -3, written by
   * ProxyGroup when no delay is known, is checked as a literal; any other value is shown as a
   * time.
   */
  private static final long PING_PENDING = -2L;
  private static final long PING_FAILED = -1L;

  /**
   * source is a Lazy of SparseIntArray in mode 0 and the InviteListDialog in mode 1; each branch
   * casts it to match.
   */
  public final int mode;
  public final Object source;

  /** For proxy list items */
  public ServerListAdapter() {
    // Layout id 0 here, because mode 0 picks a layout per view type in onCreateDefViewHolder.
    super(0, null);
    mode = 0;
    // The NONE mode skips synchronization; the map is built at once by the first getValue just
    // below.
    this.source = LazyKt.lazy(LazyThreadSafetyMode.NONE, SparseIntArray::new);
    ((SparseIntArray) ((Lazy) source).getValue())
        .put(VIEW_TYPE_PROXY_NODE, R.layout.layout_item_server_node);
    ((SparseIntArray) ((Lazy) source).getValue())
        .put(VIEW_TYPE_PROXY_GROUP_HEADER, R.layout.layout_item_server_group_header);
  }

  /** For invite list */
  public ServerListAdapter(InviteListDialog dialog) {
    super(R.layout.layout_dialog_item_invite_list, null);
    mode = 1;
    this.source = dialog;
  }

  @Override
  public final int getDefItemViewType(int i) {
    switch (this.mode) {
      case 0:
        // ProxyNode.selectable is used as the view type: 1 for a node row, 0 for a group header.
        return ((ProxyNode) data.get(i)).selectable;
      default:
        return super.getDefItemViewType(i);
    }
  }

  @Override
  public final void convert(BaseViewHolder helper, Object object) {
    switch (this.mode) {
      case 0:
        ProxyNode proxy = (ProxyNode) object;
        final int type = proxy.selectable;
        final boolean selected = proxy.selected;
        final ServerNode node = proxy.node;
        if (type == VIEW_TYPE_PROXY_NODE) {
          helper.setText(R.id.tv_name, node.name);

          if (proxy.pingMillis == PING_PENDING) {
            helper.setGone(R.id.iv_signal_loading, false);
            View loadingView = helper.getView(R.id.iv_signal_loading);
            int width = AutoDisposeHelper.dpToPx(14);
            int height = AutoDisposeHelper.dpToPx(14);
            ViewGroup.LayoutParams layoutParams = loadingView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            loadingView.setLayoutParams(layoutParams);
            helper.setImageResource(R.id.iv_signal_loading, R.drawable.icon_signal_loading);

            // Only start if the view doesn't already have an attached ObjectAnimator tag
            if (helper.getView(R.id.iv_signal_loading).getTag() == null) {
              ObjectAnimator animator =
                  ObjectAnimator.ofFloat(
                      helper.getView(R.id.iv_signal_loading), "rotation", 0, 360);
              animator.setRepeatCount(ValueAnimator.INFINITE);
              animator.setDuration(1000);
              animator.setInterpolator(new LinearInterpolator());
              animator.start();
              helper.getView(R.id.iv_signal_loading).setTag(animator);
            }
            CommonUtils.setMarginStartDp(helper.getView(R.id.tv_ping), 16);
            helper.setTextColorRes(R.id.tv_ping, R.color.color_2259ff);
            helper.setText(R.id.tv_ping, R.string.testing_server);
          } else if (proxy.pingMillis == -3L) {
            helper.setGone(R.id.iv_signal_loading, true);
            Object tag = helper.getView(R.id.iv_signal_loading).getTag();
            if (tag != null) {
              ObjectAnimator animator = (ObjectAnimator) tag;
              // Rotation is reset to 0 so a recycled view that is no longer loading does not stay
              // tilted.
              animator.cancel();
              helper.getView(R.id.iv_signal_loading).setTag(null);
              helper.getView(R.id.iv_signal_loading).setRotation(0.0F);
            }
            String pingText = ""; // Empty state
            helper.setText(R.id.tv_ping, pingText);
          } else if (proxy.pingMillis == PING_FAILED) {
            helper.setGone(R.id.iv_signal_loading, false);
            View failedIcon = helper.getView(R.id.iv_signal_loading);
            int failedWidth = AutoDisposeHelper.dpToPx(12);
            int failedHeight = AutoDisposeHelper.dpToPx(12);
            ViewGroup.LayoutParams layoutParams2 = failedIcon.getLayoutParams();
            layoutParams2.width = failedWidth;
            layoutParams2.height = failedHeight;
            failedIcon.setLayoutParams(layoutParams2);
            helper.setImageResource(R.id.iv_signal_loading, R.drawable.icon_signal_failed);
            Object tag = helper.getView(R.id.iv_signal_loading).getTag();
            if (tag != null) {
              ObjectAnimator animator = (ObjectAnimator) tag;
              animator.cancel();
              helper.getView(R.id.iv_signal_loading).setTag(null);
              helper.getView(R.id.iv_signal_loading).setRotation(0.0F);
            }
            CommonUtils.setMarginStartDp(helper.getView(R.id.tv_ping), 16);
            helper.setTextColor(R.id.tv_ping, -46004);
            helper.setText(R.id.tv_ping, R.string.server_test_failed);
          } else {
            helper.setGone(R.id.iv_signal_loading, true);
            Object tag = helper.getView(R.id.iv_signal_loading).getTag();
            if (tag != null) {
              ObjectAnimator animator = (ObjectAnimator) tag;
              animator.cancel();
              helper.getView(R.id.iv_signal_loading).setTag(null);
              helper.getView(R.id.iv_signal_loading).setRotation(0.0F);
            }
            CommonUtils.setMarginStartDp(helper.getView(R.id.tv_ping), 0);
            helper.setTextColor(R.id.tv_ping, -16021387);

            // Example: with pingMillis 120, the ms_s format string fills its placeholder with 120.
            String pingText =
                String.format(getContext().getString(R.string.ms_s), proxy.pingMillis);
            helper.setText(R.id.tv_ping, pingText);
          }

          String iconUrl = node.iconUrl;
          // Icon order: the icon URL if set, then the flag for the country code (icon_net_work for
          // an unknown code), and otherwise the icon is hidden.
          if (TextUtils.isEmpty(iconUrl)) {
            String countryCode = node.countryCode;
            if (TextUtils.isEmpty(countryCode)) {
              helper.setGone(R.id.iv_icon, true);
            } else {
              helper.setGone(R.id.iv_icon, false);
              ImageView flagView = (ImageView) helper.getView(R.id.iv_icon);
              final TaggedHolder instance = TaggedHolder.getInstance();
              Context context = flagView.getContext();
              instance.getClass();
              TaggedHolder.loadInto(context, flagView);
              Integer flag = (Integer) CountryFlags.flags.get(countryCode);
              flagView.setImageResource(flag != null ? flag : R.drawable.icon_net_work);
            }
          } else {
            helper.setGone(R.id.iv_icon, false);
            ImageView imageView = (ImageView) helper.getView(R.id.iv_icon);
            TaggedHolder.getInstance()
                .loadImage(imageView.getContext(), iconUrl, imageView, R.drawable.icon_net_work);
          }
          // Status 0 hides the border and shows tv_total; any other status shows the border in its
          // selected state.
          if (node.status == 0) {
            helper.setGone(R.id.view_border, true);
            helper.setGone(R.id.tv_total, false);
          } else {
            helper.setGone(R.id.view_border, false);
            helper.setGone(R.id.tv_total, true);
            helper.getView(R.id.view_border).setSelected(selected);
          }
          // Selected rows get no border padding and return here; unselected rows fall through to
          // the 4 dp padding at the end.
          if (selected) {
            helper.getView(R.id.view_border).setPadding(0, 0, 0, 0);
            return;
          }
        } else if (type == VIEW_TYPE_PROXY_GROUP_HEADER) {
          helper.setImageResource(R.id.iv_icon, R.drawable.icon_server_group_collapse);
          helper.setText(R.id.tv_name, node.name);
          helper.getView(R.id.view_border).setSelected(selected);
          if (selected) {
            helper.getView(R.id.view_border).setPadding(0, 0, 0, 0);
            return;
          }
        } else {
          // Any other view type gets no binding.
          return;
        }
        // Unselected node and header rows get 4 dp padding on each side of the border.
        helper
            .getView(R.id.view_border)
            .setPadding(
                AutoDisposeHelper.dpToPx(4),
                AutoDisposeHelper.dpToPx(4),
                AutoDisposeHelper.dpToPx(4),
                AutoDisposeHelper.dpToPx(4));
        return;
      default:
        LabelValue labelValue = (LabelValue) object;
        final TextSpanBuilder spanBuilder = TextSpanBuilder.with((TextView) helper.getView(R.id.tv_title));
        InviteListDialog dialog = (InviteListDialog) this.source;
        // The bold title span uses the s_b format string filled with the label; its style fields
        // are set after each append.
        spanBuilder.append(
            String.format(dialog.activity.getString(R.string.s_b), labelValue.label));
        spanBuilder.foregroundColor = Color.parseColor("#232324");
        spanBuilder.fontSize = AutoDisposeHelper.dpToPx(15);
        spanBuilder.fontSizeIsDp = false;
        spanBuilder.bold = true;

        // The value part (space, value, dp string) is added only when value is non-empty; create()
        // then runs once for whatever was appended.
        if (!TextUtils.isEmpty(labelValue.value)) {
          StringBuilder sb = new StringBuilder();
          Context context = dialog.activity;

          sb.append(context.getString(R.string.space))
              .append(labelValue.value)
              .append(context.getString(R.string.dp));

          spanBuilder.append(sb);
          spanBuilder.foregroundColor = ContextCompat.getColor(getContext(), R.color.color_7e87a1);
          spanBuilder.fontSize = AutoDisposeHelper.dpToPx(13);
          spanBuilder.fontSizeIsDp = false;
        }
        spanBuilder.create();
        return;
    }
  }

  @Override
  public final BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
    switch (this.mode) {
      case 0:
        // SparseIntArray.get returns 0 for an unregistered key, and that value leads to the
        // exception below.
        int layoutId = ((SparseIntArray) ((Lazy) source).getValue()).get(viewType);

        if (layoutId != 0) {
          return createBaseViewHolder(
              LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        } else {
          String message =
              String.format("%2$s%1$d%3$s",
                  viewType,
                  "ViewType: ",
                  " found layoutResId，please use addItemType() first!");
          throw new IllegalArgumentException(message.toString());
        }
      default:
    }
    return super.onCreateDefViewHolder(parent, viewType);
  }

  @Override
  public final void onItemViewHolderCreated(BaseViewHolder holder, int position) {
    switch (this.mode) {
      case 0:
        // When the second argument is 1, the same value as VIEW_TYPE_PROXY_NODE, iv_icon is
        // clipped to a rounded outline; in all other cases nothing is done.
        if (position == 1) {
          View view = holder.getView(R.id.iv_icon);
          view.setClipToOutline(true);
          view.setOutlineProvider(new RoundOutlineProvider());
        }
        return;
      default:
        return;
    }
  }
}
