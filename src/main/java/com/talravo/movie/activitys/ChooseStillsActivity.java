/*
 * Lets the user pick one movie still from the photo list of a ticket passed as the
 * "userTicketDetailInfo" extra, and returns it to the caller. onCreate reads the ticket, sets up a
 * two-column staggered grid and attaches the adapter. The adapter loads each URL in
 * ticketInfo.moviePhotos into a cell and tags the image with its position. Tapping a cell reads
 * that tag, returns the matching URL under "stillUrl" with RESULT_OK and finishes.
 */
package com.talravo.movie.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.talravo.movie.R;
import com.talravo.movie.models.UserTicketDetailInfo;
import com.talravo.movie.utils.ImageLoaderUtils;

import java.util.List;

public class ChooseStillsActivity extends Activity {

	private UserTicketDetailInfo ticketInfo;
	private List<Integer> stillIds;
	private StillsAdapter adapter;
	private RecyclerView recyclerView;
	private ImageView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_choose_stills);
		ticketInfo = (UserTicketDetailInfo) getIntent().getSerializableExtra("userTicketDetailInfo");
		if (ticketInfo == null) {
			finish();
		}
		recyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);
		// Two columns scrolling vertically; the staggered layout lets stills of different heights
		// pack without lining up in rows.
		recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
		recyclerView.setAdapter(adapter = new StillsAdapter());
		backButton = (ImageView) findViewById(R.id.choose_still_back_image);
		backButton.setOnClickListener(new CloseClickListener(this));
	}

	class StillsAdapter extends RecyclerView.Adapter {

		@Override
		public int getItemCount() {
			// One cell per photo URL in the ticket.
			return ticketInfo.moviePhotos.size();
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createStillHolder(parent, viewType);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindStill((StillViewHolder) holder, position);
		}

		public StillViewHolder createStillHolder(ViewGroup parent, int viewType) {
			return new StillViewHolder(LayoutInflater.from(ChooseStillsActivity.this).inflate(R.layout.item_choose_stills, parent, false));
		}

		public void bindStill(StillViewHolder holder, int position) {
			ImageLoaderUtils.loadImage(ChooseStillsActivity.this, ticketInfo.moviePhotos.get(position), holder.imageView);
			// The tag is rewritten on every bind, so a recycled cell always reports the item it
			// currently shows.
			holder.imageView.setTag(position);
		}

		class StillViewHolder extends RecyclerView.ViewHolder implements OnClickListener {

			ImageView imageView;

			public StillViewHolder(View view) {
				super(view);
				imageView = (ImageView) view.findViewById(R.id.item_choose_stills);
				imageView.setOnClickListener(this);
			}

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.item_choose_stills:
					// Tag set in bindStill; for example the third cell carries 2 and returns
					// moviePhotos.get(2).
					Integer index = (Integer) v.getTag();
					Intent intent = new Intent();
					intent.putExtra("stillUrl", ticketInfo.moviePhotos.get(index));
					// setResult and finish act on the enclosing activity, reached from this inner
					// class.
					setResult(RESULT_OK, intent);
					finish();
					break;

				default:
					break;
				}
			}
		}
	}
}
