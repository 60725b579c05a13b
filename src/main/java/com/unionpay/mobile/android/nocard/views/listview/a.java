package com.unionpay.mobile.android.nocard.views.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.List;

public final class a extends LinearLayout {
	private static final int a_4 = com.unionpay.mobile.android.global.a.y;;
	
	private Context b = null;
	
	private List<com.unionpay.mobile.android.model.c> c = null;//绑定列表数据源
	private a_2 d = null;//绑定列表适配器（主要用于创建单个子项）
	private int e_2 = -1;//绑定列表子项高度
    b f = null;//绑定列表事件监听器
	private Drawable g = null;
	private List<Drawable> h = null;
	private Drawable i = null;
	
	public a(Context context, List<com.unionpay.mobile.android.model.c> items, b listener) {
		super(context);
		
		this.b = context;
		this.c = items;
		this.f = listener;
		
		setOrientation(LinearLayout.VERTICAL);
	}
	
	/*此为内部类*/
	final class a_2 extends BaseAdapter {
		final a owner = a.this;

		@Override
		public int getCount() {
			return (c != null && c.size()>0) ? c.size() : 0 ;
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
				parent.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			}
			
			View itemView = convertView;
			d row;
			
			if(itemView == null){
				//1.创建每个子项的布局文件
				Drawable rowDrawable = null;
				if ((c.get(position).d() == 0)&&(h != null)) {
				    //只有子项类型为0且h不为空时，才使用h中的第一个drawable。
				    rowDrawable = h.get(0);
				}
				row = new d(b, g, rowDrawable, i);
				itemView = row;
				
				row.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			} else {
				row = (d)itemView;
			}
			
			//2.向布局文件填充数据
			itemView.setTag(position);
			
			row.a(c.get(position).c());
		
			//3.注册监听器
			row.a(new c(this));
			
			//4.把位置绑定到item上
			row.a(position);
			
			return itemView;
		}

	}
	
	public final void a(){
		removeAllViews();
	
		int count = d.getCount();
		int height = (e_2 == -1) ? a_4 : e_2;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,height);//设置每个子项的高度
		
		for(int i = 0; i < count; i++){
			View view = d.getView(i, null, null);
			view.setOnClickListener(new com.unionpay.mobile.android.nocard.views.listview.b(this));
			addView(view, lp);//addview（子项view,布局参数）

			// 设置子项的背景（正常/按下）
			Drawable normal = null, pressed = null;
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

			view.setBackgroundDrawable(com.unionpay.mobile.android.utils.e.a(normal, pressed));
		}
		
	}
	
	public final void a(List<Drawable> drawables){
		this.g = null;
		this.h = drawables;
        this.i = null;
	}
	
	public final void b(){
		if(d == null){
			d = new a_2();
		}
		a();
	}
	
	public interface b {
		void a(int position);
		void b(int position);
	}

}
