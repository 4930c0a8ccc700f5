/*
 * RecyclerView adapter base that shows one empty-state row when the subclass reports no data, and
 * only data rows otherwise. Subclasses supply the data count and the two kinds of holders. Item
 * count and view type are fixed here, so all data rows share one view type.
 */
package me.lanvitia.lib.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 基类：感知数据空状态的Adapter
 */
public abstract class EmptyAwareAdapter<VH extends RecyclerView.ViewHolder>
    extends RecyclerView.Adapter<VH> {

  private static final int TYPE_EMPTY = 0;
  private static final int TYPE_DATA = 1;

  @Override
  public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder;
    if (viewType == TYPE_EMPTY) {
      View emptyView = onCreateEmptyView(parent);
      holder = new EmptyViewHolder(emptyView);
    } else {
      holder = onCreateDataViewHolder(parent);
    }

    // When there is no data, this empty holder stands at position 0 and is never bound.
    return (VH) holder;
  }

  @Override
  public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
    if (holder.getItemViewType() != TYPE_EMPTY) {
      // The base call forwards to the two-argument onBindViewHolder, so subclasses only ever bind
      // data holders.
      super.onBindViewHolder(holder, position, payloads);
    }
  }

  public abstract View onCreateEmptyView(ViewGroup parent);

  public abstract VH onCreateDataViewHolder(ViewGroup parent);

  public abstract int getDataCount();

  @Override
  public final int getItemCount() {
    // Zero data gives one row for the empty view; 3 data items give 3 rows.
    return getDataCount() == 0 ? 1 : getDataCount();
  }

  @Override
  public final int getItemViewType(int position) {
    return getDataCount() == 0 ? TYPE_EMPTY : TYPE_DATA;
  }

  private class EmptyViewHolder extends RecyclerView.ViewHolder {

    public EmptyViewHolder(View itemView) {
      super(itemView);
    }
  }
}
