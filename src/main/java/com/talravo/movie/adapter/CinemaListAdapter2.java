/*
 * Binds Cinema records to reusable cinema rows and opens the cinema detail screen on a tap. Each
 * row's views are cached in a CinemaItemHolder kept as the row's tag. Every bind resets the text
 * and badge visibility, so a recycled row shows only the current record. The bound position
 * reaches onClick through the container's tag. When no city id was set, one is found at click time
 * and kept for later taps.
 */
package com.talravo.movie.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talravo.movie.R;
import com.talravo.movie.activitys.CinemaDetailsActivity;
import com.talravo.movie.db.CityDao;
import com.talravo.movie.models.Cinema;
import com.talravo.movie.utils.PreferenceUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CinemaListAdapter2 extends BaseAdapter implements View.OnClickListener{

    private Context                    context;
    private ArrayList<Cinema> cinemas;

    /**
     * Never null, because the setters skip null; empty means not set.
     */
    private String movieId       = "";
    private String cityId        = "";

    public CinemaListAdapter2(Context context, ArrayList<Cinema> cinemas){
        this.context     = context;
        this.cinemas  = cinemas;
    }

    public void setMovieId(String movieId){
        if (movieId != null) {
            this.movieId     = movieId;
        }
    }

    public void setCityId(String cityId){
        if (cityId != null) {
            this.cityId     = cityId;
        }
    }

    @Override
    public int getCount() {
        return (cinemas != null) ? cinemas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (cinemas != null) ? cinemas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cinema, null);
            CinemaItemHolder holder = new CinemaItemHolder();
            holder.container     = (LinearLayout)convertView.findViewById(R.id.cinema_linear);
            holder.lowPriceIcon  = (ImageView)convertView.findViewById(R.id.cinema_low_price_image);
            holder.latelyIcon    = (ImageView)convertView.findViewById(R.id.cinema_lately_image);
            holder.groupBuyIcon  = (ImageView)convertView.findViewById(R.id.cinema_lately_group_buy);
            holder.nameText      = (TextView)convertView.findViewById(R.id.cinema_name_txt);
            holder.addressText   = (TextView)convertView.findViewById(R.id.cinema_address_txt);
            holder.lowPriceText  = (TextView)convertView.findViewById(R.id.cinema_low_price_txt);
            holder.distanceText  = (TextView)convertView.findViewById(R.id.cinema_distance_txt);
            holder.compNumText = (TextView)convertView.findViewById(R.id.cinema_comp_num_txt);
            holder.container.setOnClickListener(this);
            convertView.setTag(holder);
        }

        CinemaItemHolder holder = (CinemaItemHolder)convertView.getTag();
        if (holder != null) {
            final Cinema cinema = cinemas.get(position);
            holder.container.setTag(position);

            holder.nameText.setText(cinema.name);
            holder.addressText.setText(cinema.address);
            // diffChannel takes priority over channelTitle. A value of "1" hides the count; any
            // other value is shown followed by the fixed suffix, so "3" shows as 3 plus the
            // suffix. INVISIBLE keeps the view's space, unlike GONE.
            if (cinema.diffChannel != null) {
                if (cinema.diffChannel.equals("1")) {
                    holder.compNumText.setVisibility(View.INVISIBLE);
                } else {
                    holder.compNumText.setVisibility(View.VISIBLE);
                    holder.compNumText.setText(cinema.diffChannel + "家比价");
                }
            } else if (cinema.channelTitle != null){
                if (cinema.channelTitle.equals("")) {
                    holder.compNumText.setVisibility(View.INVISIBLE);
                } else {
                    holder.compNumText.setVisibility(View.VISIBLE);
                    holder.compNumText.setText(cinema.channelTitle);
                }
            } else {
                holder.compNumText.setVisibility(View.INVISIBLE);
            }

            // "42.50" becomes "42.5" and "42.00" becomes "42". A price with no dot after its first
            // character is left alone, so "300" stays intact. The record is changed in place.
            if (cinema.price.indexOf(".") > 0) {
                cinema.price = cinema.price.replaceAll("0+?$", "");
                cinema.price = cinema.price.replaceAll("[.]$", "");
            }

            holder.lowPriceText.setText(cinema.price);

            // The old-place badge takes priority. The low-price badge shows only when isOldPlace
            // is not "1" and isMinPrice is "1".
            if (cinema.isOldPlace.equals("1")) {
                holder.lowPriceIcon.setImageResource(R.mipmap.cinema_icon_old_place);
                holder.lowPriceIcon.setVisibility(View.VISIBLE);
            } else {
                if (cinema.isMinPrice.equals("1")) {
                    holder.lowPriceIcon.setImageResource(R.mipmap.cinema_icon_low_price);
                    holder.lowPriceIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.lowPriceIcon.setVisibility(View.INVISIBLE);
                }
            }

            if (cinema.isMinLength.equals("1")) {
                holder.latelyIcon.setVisibility(View.VISIBLE);
            } else {
                holder.latelyIcon.setVisibility(View.GONE);
            }

            if (cinema.hasgroupon.equals("1")) {
                holder.groupBuyIcon.setVisibility(View.VISIBLE);
            } else {
                holder.groupBuyIcon.setVisibility(View.GONE);
            }

            // length is read as a number of metres. Four or more characters are treated as a
            // kilometre value with two decimals, so "1234" becomes "1.23 km", while "850" stays
            // "850 m". A non-numeric value makes Float.valueOf throw.
            if (cinema.length.length() >= 4) {
                Float distance = Float.valueOf(cinema.length) / 1000;
                DecimalFormat mDecimalFormat = new DecimalFormat(".00");
                holder.distanceText.setText(mDecimalFormat.format(distance) + " km");
            } else {
                holder.distanceText.setText(cinema.length + " m");
            }
        }


        return convertView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cinema_linear:
                // The position was stored in the tag by getView; positions beyond the current list
                // are ignored.
                Integer position = (Integer)view.getTag();
                if (position < cinemas.size()) {
                    Cinema cinema = cinemas.get(position);
                    // 跳转到影院详情界面
                    if (cinema != null) {
                        Intent intent = new Intent(context, CinemaDetailsActivity.class);
                        intent.putExtra("cinemaId", cinema.id);
                        intent.putExtra("cinemaName", cinema.name);
                        if (!movieId.equals(""))
                            intent.putExtra("movieId", movieId);
                        // With no city id, the id is looked up by the saved location city name
                        // with any "市" suffix removed, using a default name if none was saved. Any
                        // failure in the lookup, a null result included, gives "2". The result is
                        // stored in the field, so later taps reuse it.
                        if (TextUtils.isEmpty(cityId)) {
                            String lastLoactedCityName = PreferenceUtils.getString("_my_location_city_", "北京");
                            try {
                                cityId = CityDao.findByCityName(lastLoactedCityName.replace("市","")).cityid;
                            } catch (Exception e) {
                                cityId = "2";
                            }
                        }
                        intent.putExtra("cityid", cityId);
                        intent.putExtra("hasgroupon", cinema.hasgroupon);
                        // Started as a plain activity, so no result comes back to this list.
                        context.startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * Row views, found once at inflation and reused on each bind.
     */
    class CinemaItemHolder {
        LinearLayout container;
        ImageView lowPriceIcon;
        ImageView latelyIcon;
        ImageView groupBuyIcon;
        TextView nameText;
        TextView addressText;
        TextView lowPriceText;
        TextView distanceText;
        TextView compNumText;
    }

}
