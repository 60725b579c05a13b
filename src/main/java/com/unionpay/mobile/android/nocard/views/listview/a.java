/*
 * A vertical LinearLayout that builds its rows itself instead of using a ListView. b() creates the
 * inner adapter once and then calls a(), which clears all children and adds one adapter view per
 * item at equal height, with a background chosen by the row's position. getView tags each row with
 * its position. Clicking the whole row goes through listener b to f.a(position), while the
 * listener c registered inside getView calls f.b(position).
 */
package com.unionpay.mobile.android.nocard.views.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.List;

public final class a extends LinearLayout {
	/**
	 * a() falls back to this height whenever rowHeight is -1, its initial value.
	 */
	private static final int DEFAULT_ROW_HEIGHT = com.unionpay.mobile.android.global.a.y;;
	
	private Context context = null;
	
	private List<com.unionpay.mobile.android.model.c> items = null;//绑定列表数据源
	private a_2 adapter = null;//绑定列表适配器（主要用于创建单个子项）
	private int rowHeight = -1;//绑定列表子项高度
    /**
     * Package-private so b and c can reach it. It may be null, and both check before calling it.
     */
    b f = null;//绑定列表事件监听器
	private Drawable leftDrawable = null;
	private List<Drawable> rowDrawables = null;
	private Drawable rightDrawable = null;
	
	public a(Context context, List<com.unionpay.mobile.android.model.c> items, b listener) {
		super(context);
		
		this.context = context;
		this.items = items;
		this.f = listener;
		
		setOrientation(LinearLayout.VERTICAL);
	}
	
	/*此为内部类*/
	final class a_2 extends BaseAdapter {
		/**
		 * Lets c reach the outer instance's listener f.
		 */
		final a owner = a.this;

		@Override
		public int getCount() {
			// A null or empty list counts as zero rows, so a() adds nothing.
			return (items != null && items.size()>0) ? items.size() : 0 ;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(parent != null){
				// a() passes a null parent, so this only applies when a real container calls
				// getView.
				parent.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			}
			
			View itemView = convertView;
			d row;
			
			// a() always passes a null convertView, so a fresh row is built on each rebuild.
			if(itemView == null){
				//1.创建每个子项的布局文件
				Drawable rowDrawable = null;
				if ((items.get(position).d() == 0)&&(rowDrawables != null)) {
				    //只有子项类型为0且rowDrawables不为空时，才使用rowDrawables中的第一个drawable。
				    rowDrawable = rowDrawables.get(0);
				}
				row = new d(context, leftDrawable, rowDrawable, rightDrawable);
				itemView = row;
				
				row.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			} else {
				row = (d)itemView;
			}
			
			//2.向布局文件填充数据
			itemView.setTag(position);
			
			// items.get(position) assumes position is below getCount(), which the loop in a()
			// guarantees.
			row.a(items.get(position).c());
		
			//3.注册监听器
			row.a(new c(this));
			
			//4.把位置绑定到item上
			row.a(position);
			
			return itemView;
		}

	}
	
	/**
	 * Expects adapter to exist already; b() creates it before calling this method.
	 */
	public final void a(){
		removeAllViews();
	
		int count = adapter.getCount();
		int height = (rowHeight == -1) ? DEFAULT_ROW_HEIGHT : rowHeight;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,height);//设置每个子项的高度
		
		for(int i = 0; i < count; i++){
			View view = adapter.getView(i, null, null);
			// This row-level listener is separate from the c listener that getView registers.
			view.setOnClickListener(new com.unionpay.mobile.android.nocard.views.listview.b(this));
			addView(view, lp);//addview（子项view,布局参数）

			// 设置子项的背景（正常/按下）
			Drawable normal = null, pressed = null;
			// A single row uses e.a(true) and e.a(false). With count 3, row 0 gets second argument
			// 3, row 1 gets 0 and row 2 gets 12.
			if (count == 1) {
				normal = com.unionpay.mobile.android.utils.e.a(true);
				pressed = com.unionpay.mobile.android.utils.e.a(false);
			} else if (i == 0) {
				normal = com.unionpay.mobile.android.utils.e.b(-787971, 3);
				pressed = com.unionpay.mobile.android.utils.e.b(-12607521, 3);
			} else if (i == count - 1) {
				normal = com.unionpay.mobile.android.utils.e.b(-787971, 12);
				pressed = com.unionpay.mobile.android.utils.e.b(-12607521, 12);
			} else {
				normal = com.unionpay.mobile.android.utils.e.b(-787971, 0);
				pressed = com.unionpay.mobile.android.utils.e.b(-12607521, 0);
			}

			// Combines the normal and pressed drawables into one background.
			view.setBackgroundDrawable(com.unionpay.mobile.android.utils.e.a(normal, pressed));
		}
		
	}
	
	/**
	 * Clears the left and right drawables. Only element 0 of the list is used, for items whose d()
	 * is 0, and the change takes effect at the next a().
	 */
	public final void a(List<Drawable> drawables){
		this.leftDrawable = null;
		this.rowDrawables = drawables;
        this.rightDrawable = null;
	}
	
	/**
	 * The adapter is created on the first call and reused afterwards. Every call rebuilds all
	 * rows.
	 */
	public final void b(){
		if(adapter == null){
			adapter = new a_2();
		}
		a();
	}
	
	/**
	 * a receives the position on a whole-row click through b; b receives it through c.
	 */
	public interface b {
		void a(int position);
		void b(int position);
	}

}
