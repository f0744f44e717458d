/*
 * Adapter that shows a list of Effect items as square ImageView cells in a grid, picking each icon
 * from the effect's numeric id. Cell size comes from the constructor or setItemSize and is applied
 * again on every bind, so recycled cells follow size changes. One selected position gets a
 * highlight background. effectIndex switches position 0 to a random-effect icon when it is 0, and
 * it is passed to the click listener through EffectClickListener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selravik.effects.animate.model.Effect;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;

import java.util.List;

/**
 * 效果网格适配器
 *
 */
public class EffectsGridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Effect> effects;

    private int totalWidth;//gridview控件总长
    private int itemSize;//每个item的边长

    /**
     * One dp of padding, computed once per adapter from the application context's display density.
     */
    private int padding=  DensityUtil.dip2px(ApplicationContext.getInstance(), 1.0f);
    private int selectedPosition = -1;// 选中
    
    /**
     * Package-private so EffectClickListener can read it at click time. Setting it does not
     * refresh the grid; the icon at position 0 changes only on the next getView.
     */
    int effectIndex = -1;

    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public boolean hasSelection() {
        return selectedPosition >= 0;
    }
    
    public int getEffectIndex() {
        return effectIndex;
    }

    public void setEffectIndex(int effectIndex) {
        this.effectIndex = effectIndex;
    }
    

    public EffectsGridAdapter(Context context, List<Effect> effects, int totalWidth, int itemSize){
        this.context=context;
        this.inflater = LayoutInflater.from(context);
        this.effects=effects;
        this.totalWidth= totalWidth;
        // The stored side is totalWidth minus the itemSize argument; for example, 300 and 60 give
        // 240-pixel square cells.
        this.itemSize= totalWidth -  itemSize;
        
    }
    
    @Override
    public int getCount() {
        return  effects.size();
    }

    @Override
    public Object getItem(int position) {
        return effects.get(position);

    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the effect.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	AppLogger.debug("EffectsGridAdapter", "getView" + position);
        View view = convertView;
        ImageView gridIcon;
        // A recycled view without a tag is rebuilt. New cells use their own ImageView as the tag,
        // so the else branch only reads it back.
        if(view==null|| view.getTag()== null){
        	gridIcon = new ImageView(context);
            gridIcon.setPadding(padding, padding, padding, padding);
            gridIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(itemSize, itemSize);
            gridIcon.setLayoutParams(layoutParams);
            view= gridIcon;
            view.setTag( gridIcon);
        }else{
            gridIcon =(ImageView)view.getTag();
            // Layout params are reset on reuse so that a size set through setItemSize reaches
            // recycled cells.
            gridIcon.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            view= gridIcon;
        }
        Effect effect = effects.get(position);
        // When effectIndex is 0, the first cell shows the random-effect icon instead of its
        // effect's own icon.
        if(position == 0 && this.effectIndex == 0){
        	gridIcon.setImageResource(R.drawable.effect_random_icon);
        }else{
            bindIcon(gridIcon,effect);
        }
        // A new listener on each bind ties the click to the position and effect this cell shows
        // now.
        view.setOnClickListener(new EffectClickListener(this, position, effect));

        // Both branches set the selection and background explicitly, because a recycled cell may
        // still carry the highlight of the cell it showed before.
        if(selectedPosition>=0 && selectedPosition==position){
        	gridIcon.setSelected(true);
        	gridIcon.setBackgroundResource(R.drawable.effects_grid_item_bg_selected);
        }else{
        	gridIcon.setSelected(false);
        	gridIcon.setBackgroundDrawable(null);
        }

        return view;
    }

    // 根据特效id设置图标
    private void bindIcon(ImageView gridIcon,Effect effect){
        // Ids with no branch set no image, so the view keeps whatever it showed before; 1008
        // clears the image.
        int eType= effect.getId();
        if(eType==1001){
            gridIcon.setImageResource(R.drawable.effect_barrage_icon);
        }else if(eType==1002){
            gridIcon.setImageResource(R.drawable.effect_airplane_icon);
        }else if(eType==1003){
            gridIcon.setImageResource(R.drawable.effect_shy_iocn);
        }else if(eType==1004){
            gridIcon.setImageResource(R.drawable.effect_pinyin_icon);
        }else if(eType==1005){
            gridIcon.setImageResource(R.drawable.effect_flash_shake_icon);
        }else if(eType==1006){
            gridIcon.setImageResource(R.drawable.effect_lighting_icon);
        }else if(eType==1007){
            gridIcon.setImageResource(R.drawable.effect_wave_icon);
        }else if(eType==1008){
            gridIcon.setImageDrawable(null);
        }else if(eType==1009){
            gridIcon.setImageResource(R.drawable.effect_parallel_icon);
        }else if(eType==1010){
            gridIcon.setImageResource(R.drawable.effect_spell_icon);    
        }else if (eType == 1011) {
            gridIcon.setImageResource(R.drawable.effect_knock_wall_icon);
        }else if (eType == 1000) {
        	gridIcon.setImageResource(R.drawable.effect_normal_icon);
        }
        
    }
    /**
     * 
     * @param tw总宽度
     * @param width内padding
     */
    public void setItemSize(int tw,int width) {
        // Same formula as the constructor: tw 300 and width 60 give 240. The grid is redrawn right
        // away.
        this.itemSize= tw- width;
        notifyDataSetChanged();
    }
    public interface OnEffectClickListener {
        public void onEffectClick(int position, Effect bar, int effectIndex);
    }

    /**
     * May be null, in which case EffectClickListener ignores clicks.
     */
    OnEffectClickListener listener;
    public void setOnEffectClickListener(OnEffectClickListener listener) {
        this.listener = listener;
    }
}
