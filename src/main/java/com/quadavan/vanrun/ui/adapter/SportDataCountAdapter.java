/*
 * Splits the sport records into sections, each a run of adjacent items with the same gtime string,
 * and serves those sections both to a SectionIndexer and to sticky list headers.
 * notifyDataSetChanged rebuilds the section start positions and then the section titles before the
 * base refresh, and both arrays stay null until it first runs. The header methods read the item at
 * a position: its gtime, parsed as a number, is the header id, and the subclass's
 * formatTimeHeaderString turns it into the shown text.
 */
package com.quadavan.vanrun.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.quadavan.vanrun.R;
import com.quadavan.vanrun.entity.SportDataCount;

import java.util.ArrayList;
import java.util.List;

import joanzapata.android.QuickAdapter;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 使用StickyListHeaders框架，并实现SectionIndexer接口
 */
public abstract class SportDataCountAdapter extends QuickAdapter<SportDataCount> 
		implements SectionIndexer, StickyListHeadersAdapter{
	private String[] sectionHeaders;
	private int[] sectionIndices;
    private LayoutInflater layoutInflater;

	public SportDataCountAdapter(Context context, int layoutResId, List<SportDataCount> list) {
		super(context, layoutResId, list);
        layoutInflater = LayoutInflater.from(context);
	}
	
	@Override
	public void notifyDataSetChanged(){
		// 分组标题依赖分组下标，须先计算下标
		sectionIndices = getSectionIndices();
		sectionHeaders = getSectionHeaders();
		// The base refresh runs last, so rows redrawn by it see the rebuilt sections.
		super.notifyDataSetChanged();
	}
	

	/**
	 * 根据sportData集合中的开始时间统计开始时间相同的区间如：
	 * 1 6月6日 12:00
	 * 2 6月6日 12:00
	 * 3 6月7日 12:00
	 * 则返回[0,2]
	 * @return
	 *         返回的int[]数组记录分隔信息
	 */
	
	private int[] getSectionIndices() {
		// Null or empty data gives no sections.
		if(getData() == null||getData().size() == 0){
			return new int[0];			
		}
		ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
		String lastSectionHeader = getData().get(0).getGtime();
		sectionIndices.add(0);
		for (int i = 1; i < getData().size(); i++) {
			String sectionHeader = getData().get(i).getGtime();
			// Only neighbours are compared, so gtimes A, A, B, A give starts [0, 2, 3]: a repeated
			// value after a different one opens a new section.
			if (!sectionHeader.equals(lastSectionHeader)) {
				sectionIndices.add(i);
				lastSectionHeader = sectionHeader;
			}
		}
		int[] sections = new int[sectionIndices.size()];
		
		for (int i = 0; i < sectionIndices.size(); i++) {
			sections[i] = sectionIndices.get(i);
		}
		return sections;
	}

    //根据sportData集合中的开始时间统计
	private String[] getSectionHeaders() {
		if(getData() == null||getData().size() == 0){
			return new String[0];			
		}
		// One title per section start, taken from the item at that start; starts [0, 2] give the
		// gtimes of items 0 and 2.
		String[] sections = new String[sectionIndices.length];
		for (int i = 0; i < sectionIndices.length; i++) {
			sections[i] = getData().get(sectionIndices[i]).getGtime();
		}
		return sections;
	}

	/**
	 * SectionIndexer interface methods
	 */
	@Override
	public Object[] getSections() {
		return sectionHeaders;
	}

	@Override
	public int getPositionForSection(int section) {
		// Out-of-range section numbers are clamped to the first or last section.
		if (section >= sectionIndices.length) {
			section = sectionIndices.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return sectionIndices[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		// Finds the first start beyond the position and returns the section before it; with starts
		// [0, 2, 5], position 3 stops at 5 and returns 1.
		for (int i = 0; i < sectionIndices.length; i++) {
			if (position < sectionIndices[i]) {
				return i - 1;
			}
		}
		return sectionIndices.length - 1;
	}

	/**
	 * StickyListHeaders interface methods
	 */
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {

        HeaderViewHolder headerHolder;
        if (convertView == null) {
            headerHolder = new HeaderViewHolder();
            // The header layout is inflated without a parent.
            convertView = layoutInflater.inflate(R.layout.item_sport_data_count_header, null);
            headerHolder.tvHeader = (TextView) convertView.findViewById(R.id.textView);
            convertView.setTag(headerHolder);
        }else{
            headerHolder = (HeaderViewHolder) convertView.getTag();
        }
        // The text comes from the item's gtime through the subclass formatter.
        headerHolder.tvHeader.setText(formatTimeHeaderString(getData().get(position).getGtime()));
        return convertView;
	}

    @Override
    public long getHeaderId(int position) {
        // If gtime is not numeric, the position itself is the id, so that row gets its own header.
        long headerId=position;
        try {
            headerId = Long.parseLong(getData().get(position).getGtime());
        }catch (Exception e){
            e.printStackTrace();
        }
        return headerId;
    }

    public abstract String formatTimeHeaderString(String gtime);
}
