/*
 * RecyclerView adapter that shows LabelBean rows, each with a name, count and price, in
 * adapter_menu rows built as MenuViewHolder. The list passed in is held, not copied, so its size
 * and contents drive getItemCount and binding.
 */
package com.yg994.delivery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.yg994.delivery.R;
import com.yg994.delivery.been.LabelBean;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter {


    private Context context;
    private List items=null;

    public MenuAdapter(Context context,List<LabelBean> labelBeanList){
        this.context=context;
        this.items=labelBeanList;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 修改RecyclerView的viewHolder
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        LabelBean labelBean = (LabelBean) items.get(position);

        MenuViewHolder holder=(MenuViewHolder)viewHolder;
        holder.nameView.setText(labelBean.getName());
        holder.numView.setText(labelBean.getNum());
        holder.priceView.setText(labelBean.getPrice());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself; the
        // holder made here is what onBindViewHolder later casts to MenuViewHolder.
        return new MenuViewHolder(this, LayoutInflater.from(context).inflate(R.layout.adapter_menu, parent, false));
    }


}
