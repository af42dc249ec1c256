/*
 * Lists the user's movie tickets with paging and pull-to-refresh. loadTickets sends request 18
 * through MoviesProtocol with uid, page and a step of 10, and replies come back to handleMessage
 * keyed on msg.what: 18 for a page of tickets, 20 for a delete result, -9998 for a login error and
 * -9999 for a network error. The paging state is shared by currentPage, hasMore, the tickets list
 * and the scroll listener's page and complete flags, and resetPaging clears all of them before a
 * reload from page 0. An empty-state header appears when there are no tickets, and the footer
 * shows loading or end status. Removals arrive either as message 20 or through onActivityResult.
 */
package com.talravo.movie.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.base.BaseActivity;
import com.talravo.movie.models.LoginError;
import com.talravo.movie.models.MyTicket;
import com.talravo.movie.models.MyTicketsTotal;
import com.talravo.movie.protocol.MoviesProtocol;
import com.talravo.movie.widget.LoadMoreListener;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class MyTicketsActivity extends BaseActivity implements View.OnClickListener, LoadMoreListener {
	/**
	 * The adapter is given this same list, so changes here are followed by notifyDataSetChanged
	 * rather than a new list.
	 */
	private ArrayList<MyTicket> tickets = new ArrayList<MyTicket>();
	ListView listView;
	PtrFrameLayout ptrFrame;
	com.talravo.movie.adapter.MyTicketsAdapter ticketAdapter;
	//页数，分页时用到
	private int currentPage;
	//底部加载提示，为footer
	View footerView;
	private TextView footerText;
	//空白界面。
	View emptyView;
	private com.talravo.movie.widget.LoadMoreScrollListener scrollListener;
	/**
	 * Returned by canLoadMore to the scroll listener to decide whether to page further.
	 */
	private boolean hasMore = true;
	private LinearLayout errorContainer;
	private Button retryButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleContent.setVisibility(View.VISIBLE);
		menuButton.setVisibility(View.VISIBLE);
		setMenuButtonIcon(R.drawable.player_back_selector, null);
		setTitle("");
		menuButton.setOnClickListener(this);
	}
	@Override	
	public void initViews() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.activity_my_tickets, null);
		listView = (ListView) contentView.findViewById(R.id.my_tickets_list_view);
		ptrFrame = (PtrFrameLayout) contentView.findViewById(R.id.my_tickets_rotate_header_list_view_frame);

		scrollListener = new com.talravo.movie.widget.LoadMoreScrollListener(this);
		listView.setOnScrollListener(scrollListener);
		com.talravo.movie.widget.refresh.wave.WaveHeader header = new com.talravo.movie.widget.refresh.wave.WaveHeader(this);
		ptrFrame.setHeaderView(header);
		ptrFrame.addPtrUIHandler(header);
		ptrFrame.setPtrHandler(new MyTicketsPtrHandler(this));

		errorContainer = (LinearLayout) contentView.findViewById(R.id.web_error_container);
		retryButton = (Button) contentView.findViewById(R.id.web_error_retry);
		retryButton.setOnClickListener(this);
		footerView = LayoutInflater.from(this).inflate(R.layout.main_frg_foot_txt, null);
		footerText = (TextView) footerView.findViewById(R.id.foot_txt);
		// The footer is added to the list once and stays hidden until a load, an end of data or an
		// error shows it.
		footerView.setVisibility(View.GONE);
		listView.addFooterView(footerView);
		contentContainer.addView(contentView);
		showProgressDialog(getResources().getString(R.string.wait_loading));
		// The first load is page 0, matching currentPage's initial 0.
		loadTickets(0);
	}

	/**
	 * 重置分页参数
	 */
	final void resetPaging() {
		hasMore = true;
		currentPage = 0;
		// The scroll listener's own page is reset too, so the next page it reports starts over.
		scrollListener.setCurrentPage(0);
		scrollListener.setLoadComplete(false);
		// Cleared in place so the adapter keeps pointing at the same list.
		tickets.clear();
	}
	
	@Override
	protected void onResume() {
		com.c.a.b_2.a("MyTicketsActivity");
		super.onResume();
	}

	@Override
	protected void onPause() {
		com.c.a.b_2.b("MyTicketsActivity");
		super.onPause();
	}

	public HashMap<String, Object> buildRequestParams(int page) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Needs MyApplication.currentUser to be non-null.
		params.put("uid", MyApplication.currentUser.uid);
		params.put("page", page);
		params.put("step", 10);
		return params;
	}

	public void loadTickets(int page) {		
		// Request id 18 is the same value handled as case 18 in handleMessage.
		MoviesProtocol.request(this, 18, handler,new Object[]{buildRequestParams(page)});
	}

	@Override
	public void handleMessage(Message msg) {
		// The loading dialog is closed for every message, whatever its type.
		dismissProgressDialog();
		switch (msg.what) {
		case -9998:
			// 登录异常，提示并重新加载
			if(ptrFrame.isRefreshing())
				ptrFrame.refreshComplete();
			// A login error clears the list and reloads from page 0.
			showToast(this, ((LoginError) msg.obj).errorPhone+ getString(R.string.login_error_msg), 0);
			if (tickets != null) {
				resetPaging();
				if (ticketAdapter != null) {
					ticketAdapter.notifyDataSetChanged();
				}
			}
			loadTickets(0);
			break;
		case 18://我的电影票
			if(ptrFrame.isRefreshing())
				ptrFrame.refreshComplete();
			MyTicketsTotal mtt = (MyTicketsTotal) msg.obj;
			// Example: with currentPage 0, a reply whose page is "0" is accepted and currentPage
			// becomes 1; a late second "0" reply is then ignored. mtt.page must be non-null for
			// equals.
			if(mtt != null && mtt.page.equals(""+currentPage)){
				currentPage++;
				if (mtt.usertickets != null) {
					if (mtt.usertickets.size() > 0) {
						// The empty-state header is removed once real tickets arrive.
						if(emptyView != null) listView.removeHeaderView(emptyView);
						tickets.addAll(mtt.usertickets);
						// The adapter is created on the first non-empty page and reused
						// afterwards.
						if (ticketAdapter == null) {
							ticketAdapter = new com.talravo.movie.adapter.MyTicketsAdapter(this, tickets,handler);
							listView.setAdapter(ticketAdapter);
						} else {
							ticketAdapter.notifyDataSetChanged();
						}
						hasMore = false;						
					}else {
						// An empty page after earlier tickets marks paging complete; the footer is
						// shown only when the list is longer than the screen.
						if (tickets.size() > 0) {
							// Equal counts mean every row is already on screen, so no end footer
							// is needed.
							if (listView.getChildCount() == listView
									.getCount()) {
								scrollListener.setLoadComplete(true);
								footerView.setVisibility(View.GONE);
							} else {
								scrollListener.setLoadComplete(true);
								footerText.setText("");
								footerView.setVisibility(View.VISIBLE);
							}
						} else {
							//没有电影票
							showEmptyView();
						}
					}
				}
			}
			break;
		case 20:// 删除电影票
			String result = (String) msg.obj;
			// A result of "0" leaves the list unchanged; any other value removes the position the
			// adapter recorded for deletion.
			if (result.equals("0")) {
				Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
			} else {
				int itemPosition = ticketAdapter.getDeletePosition();
				tickets.remove(itemPosition);
				if (tickets.size() == 0) {
					showEmptyView();
				}
				ticketAdapter.notifyDataSetChanged();
				Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
			}
			break;
		case -9999:// 网络错误
			// With tickets already shown, they are kept and the footer appears; with none, the
			// full error panel and its retry button appear.
			super.handleMessage(msg);
			if (tickets.size() > 0) {
				if (ptrFrame != null && ptrFrame.isRefreshing()) {
					ptrFrame.refreshComplete();
				}
				footerText.setText("");
				footerView.setVisibility(View.VISIBLE);
			} else {
				errorContainer.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 显示空界面
	 */
	private void showEmptyView() {
		// On first use, the header is inflated and an adapter is set so the header appears even
		// with an empty list.
		if (emptyView == null) {
			emptyView = LayoutInflater.from(this).inflate(
					R.layout.header_my_ticket_have_no, null);
			footerView.setVisibility(View.GONE);
			listView.addHeaderView(emptyView);
			ticketAdapter = new com.talravo.movie.adapter.MyTicketsAdapter(this, tickets,handler);
			listView.setAdapter(ticketAdapter);
		} else {
			footerView.setVisibility(View.GONE);
			// Removing before adding keeps the header from being added twice.
			listView.removeHeaderView(emptyView);
			listView.addHeaderView(emptyView);
			ticketAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_menu_btn:
			finish();
			break;
		case R.id.web_error_retry:
			// Retry reloads page 0 without resetPaging, so currentPage must still be 0 for the
			// reply to be accepted.
			errorContainer.setVisibility(View.GONE);
			loadTickets(0);
			break;
		}
	}

	@Override
	public void onHeaderOffset(float offset) {

	}

	@Override
	public void onPageChanged(int page) {
		// Example: page 2 sets currentPage to 2, so a reply for "2" is accepted; for page 1,
		// currentPage keeps the value left by the last accepted reply.
		if (page != 1) {
			currentPage = page;
		}
		hasMore = true;
		footerText.setText("");
		footerView.setVisibility(View.VISIBLE);
		loadTickets(page);
	}

	@Override
	public boolean canLoadMore() {
		return hasMore;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 1 removes one row by the returned position, and result 2 reloads everything; both
		// use ticketAdapter, so it must already exist.
		if (requestCode == 1) {
			if (resultCode == 1) {
				// -1 means no position was returned, and then nothing is removed.
				int delPosition = data.getIntExtra("position", -1);
				if (delPosition != -1) {
					tickets.remove(delPosition);
					if (tickets.size() == 0) {
						showEmptyView();
					}
					ticketAdapter.notifyDataSetChanged();
				}
			} else if (resultCode == 2) {
				resetPaging();
				ticketAdapter.notifyDataSetChanged();
				footerView.setVisibility(View.GONE);
				loadTickets(0);
			}
		} else if (requestCode == 2 && resultCode == 1) {
			// Same full reload as result 2 above.
			resetPaging();
			ticketAdapter.notifyDataSetChanged();
			footerView.setVisibility(View.GONE);
			loadTickets(0);
		}
	}
}
