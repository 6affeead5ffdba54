/*
 * Maps layout resource ids to data-binding classes for three layouts. A static table turns each
 * R.layout id into a small local code; b switches on that code, checks the root view's tag and
 * builds the matching binding, or returns null for an unknown layout. getLayoutId resolves tags
 * through LayoutTagLookup, and collectDependencies returns the mappers of four other modules.
 */
package com.calvenia.vpn;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import j2.LayoutTagLookup;

import java.util.ArrayList;
import java.util.List;

import k2.AdapterLogMessageBinding;
import k2.DesignLogcatBinding;
import k2.DialogFetchStatusBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  
  private static final int LAYOUT_ADAPTERLOGMESSAGE = 1;

  private static final int LAYOUT_DESIGNLOGCAT = 2;

  private static final int LAYOUT_DIALOGFETCHSTATUS = 3;

  /**
   * The local codes start at 1 because SparseIntArray.get returns 0 for a missing key, which b
   * reads as a layout it does not handle.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_log_message, LAYOUT_ADAPTERLOGMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.design_logcat, LAYOUT_DESIGNLOGCAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fetch_status, LAYOUT_DIALOGFETCHSTATUS);
  }

  @Override
  public final ViewDataBinding b(int layoutId, View view) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag fails here before any variant check.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ADAPTERLOGMESSAGE: {
          // Only the _0 tag variant is accepted; a root carrying any other tag gets
          // IllegalArgumentException rather than a mismatched binding.
          if ("layout/adapter_log_message_0".equals(tag)) {
            return new AdapterLogMessageBinding(view);
          }
          throw new IllegalArgumentException("The tag for adapter_log_message is invalid. Received: " + tag);
        }
        case  LAYOUT_DESIGNLOGCAT: {
          if ("layout/design_logcat_0".equals(tag)) {
            return new DesignLogcatBinding(view);
          }
          throw new IllegalArgumentException("The tag for design_logcat is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFETCHSTATUS: {
          if ("layout/dialog_fetch_status_0".equals(tag)) {
            // 映射布局中的视图并完成绑定的初始化
            SparseIntArray viewsWithIds = DialogFetchStatusBinding.viewsWithIds;
            Object[] bindings = new Object[3];
            // Collects the layout's views into bindings by viewsWithIds; the casts below show slot
            // 0 is the LinearLayout root, slot 1 the progress indicator and slot 2 the status
            // text.
            ViewDataBinding.f(view, bindings, viewsWithIds, true);
            LinearProgressIndicator progressIndicator = (LinearProgressIndicator) bindings[1];
            TextView statusText = (TextView) bindings[2];
            DialogFetchStatusBinding binding = new DialogFetchStatusBinding(0, view);
            // All bits are first set to -1, then reset to 1 under the binding's own lock, so h()
            // starts from that single flag.
            binding.dirtyFlags = -1L;
            ((LinearLayout) bindings[0]).setTag(null);
            view.setTag(2131296504, binding);
            synchronized (binding) {
              binding.dirtyFlags = 1L;
            }
            binding.h();
            return binding;
          }
          throw new IllegalArgumentException("The tag for dialog_fetch_status is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public final int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Unknown tags give 0, the same value used for a null tag.
    Integer tmpVal = (Integer) LayoutTagLookup.keys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // Capacity 4 matches the four mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.github.kr328.clash.common.DataBinderMapperImpl());
    result.add(new com.github.kr328.clash.core.DataBinderMapperImpl());
    result.add(new com.github.kr328.clash.service.DataBinderMapperImpl());
    return result;
  }
}
