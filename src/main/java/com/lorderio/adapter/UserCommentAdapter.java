/*
 * Lists user comments, optionally preceded by one header row of colored impression labels. When
 * impressions are loaded, getCount adds one row, position 0 becomes the header type, and each
 * comment row is bound at its position minus one. A comment row shows a masked phone number, a
 * time, the text and a head picture loaded by Universal Image Loader. The header holder finds nine
 * label views, colors one label for each impression and shows its second row only when there are
 * more than five impressions.
 */
package com.lorderio.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilator.g.client.R;
import com.lorderio.bean.CommentModel;
import com.lorderio.bean.UserImpressionModel;
import com.lorderio.utils.NetConfig;
import com.test.code.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class UserCommentAdapter extends InitImageBaseAdapter {
    /**
     * The adapter's own copy of the comments. The constructor and addData append to it.
     */
    private List<CommentModel> mData = new ArrayList<CommentModel>();
    private List<UserImpressionModel> mDataImpression = new ArrayList<UserImpressionModel>();
    private BaseActivity mContext;
    private LayoutInflater mInflater;
    /**
     * getView overwrites this on every call, so its initial value is never read there.
     */
    private int viewType = 1;

    private ViewWrapper mViewWrapper;
    private ImpressionWarpper mImpressionWarpper;

    public UserCommentAdapter(BaseActivity context, List<CommentModel> data) {
        this.mContext = context;
        if (data != null) mData.addAll(data);
        mInflater = LayoutInflater.from(context);
    }

    /**
     * After appending, this removes index 3 and then index 5 of the already shortened list, which
     * was index 6 before the first removal. For example, [a,b,c,d,e,f,g] becomes [a,b,c,e,f]. The
     * list needs at least seven entries after appending, or remove throws
     * IndexOutOfBoundsException.
     */
    public void addImpression(List<UserImpressionModel> data) {
        // 印象
        if (mDataImpression != null) {
            mDataImpression.addAll(data);
            mDataImpression.remove(3);
            mDataImpression.remove(5);
        }
    }

    public void addData(List<CommentModel> data) {
        if (data != null) mData.addAll(data);
    }

    @Override
    public int getCount() {
        // One extra row is added for the impression header when any impressions are loaded. For
        // example, 10 comments and 6 impressions give 11 rows.
        return (mDataImpression.size() > 0) ? mData.size() + 1 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, and only when impressions exist. Every other row is a
        // comment row.
        return (position == 0 && mDataImpression.size() > 0) ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewType = getItemViewType(position);
        if (convertView == null) {
            switch (viewType) {
                case 0:
                    mImpressionWarpper = new ImpressionWarpper();
                    convertView = mImpressionWarpper.getView();
                    convertView.setTag(mImpressionWarpper);
                    mImpressionWarpper.setDate();
                    break;
                case 1:
                    mViewWrapper = new ViewWrapper();
                    convertView = mViewWrapper.getView();
                    convertView.setTag(mViewWrapper);
                    // This shifts past the header. With impressions, list position 1 binds comment
                    // 0; without them, list positions and comment indexes match.
                    mViewWrapper.setData(mDataImpression.size() > 0 ? position - 1 : position);
                    break;
            }
        } else {
            switch (viewType) {
                case 0:
                    mImpressionWarpper = (ImpressionWarpper) convertView.getTag();
                    mImpressionWarpper.setDate();
                    break;
                case 1:
                    mViewWrapper = (ViewWrapper) convertView.getTag();
                    mViewWrapper.setData(mDataImpression.size() > 0 ? position - 1 : position);
                    break;
            }
        }
        return convertView;
    }

    private class ViewWrapper {

        TextView txt_nickname_view, txt_date_view, txt_content_view;
        ImageView img_view;
        View view;

        private View getView() {
            if (view == null) view = mInflater.inflate(R.layout.page_item_user_comments_layout, null);
            return view;
        }

        /**
         * Runs the lazy lookups for all four views, so view must be inflated first.
         */
        public void getviews() {
            gettxt_nickname_view();
            gettxt_date_view();
            gettxt_content_view();
            getimg_view();
        }

        private TextView gettxt_nickname_view() {
            if (txt_nickname_view == null) {
                txt_nickname_view = (TextView) view.findViewById(R.id.txt_nickname_view);
            }
            return txt_nickname_view;
        }

        private TextView gettxt_date_view() {
            if (txt_date_view == null) {
                txt_date_view = (TextView) view.findViewById(R.id.txt_date_view);
            }
            return txt_date_view;
        }

        private TextView gettxt_content_view() {
            if (txt_content_view == null) {
                txt_content_view = (TextView) view.findViewById(R.id.txt_content_view);
            }
            return txt_content_view;
        }

        private ImageView getimg_view() {
            if (img_view == null) {
                img_view = (ImageView) view.findViewById(R.id.img_view);
            }
            return img_view;
        }

        public void setData(int position) {
            getviews();
            // This reads through the mViewWrapper field, which getView has just set to this
            // holder.
            mViewWrapper.gettxt_nickname_view().setText(getOperPhone(mData.get(position).getMobilePhone()));
            mViewWrapper.gettxt_date_view().setText(mData.get(position).getShowTime());
            mViewWrapper.gettxt_content_view().setText(mData.get(position).getContent());
            // The image URL is NetConfig.IMG_IP followed by the model's head portrait path. It is
            // shown with the rounded displayer from the base adapter and no loading listener.
            ImageLoader.getInstance().displayImage(NetConfig.IMG_IP + mData.get(position).getHeadPortrait(), mViewWrapper.getimg_view(), getRoundedBitmapDisplayer(50), null);
        }
    }

    /**
     * Keeps the first three and the last four characters and puts four asterisks between them. For
     * example, 12345678901 gives 123****8901. A five-character 12345 gives 123****2345, because
     * the two kept parts overlap.
     */
    public String getOperPhone(String phone) {
        String phone_ = "****";
        // A null phone, or one shorter than four characters, throws inside the try, and the
        // method returns "****".
        try {
            phone_ = phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phone_;
    }

    /**
     * 创建顶部印象
     */
    class ImpressionWarpper {
        /**
         * Nine label views. addData puts them into mLabels in this order so that setViews can
         * index them by impression.
         */
        TextView txts1, txts2, txts3, txts4, txts5, txts6, txts7, txts8, txts9;
        View view, view2;
        UserImpressionModel mUserImpressionModel;
        List<TextView> mLabels = new ArrayList<TextView>();

        private View getView() {
            if (view == null) view = mInflater.inflate(R.layout.page_item_impression_layout, null);
            return view;
        }

        public void getviews() {
            // 得到二行
            getview2();
            // 得到每行中的文本类
            gettxts1();
            gettxts2();
            gettxts3();
            gettxts4();
            gettxts5();
            gettxts6();
            gettxts7();
            gettxts8();
            gettxts9();
        }

        private View getview2() {
            if (view2 == null) {
                view2 = view.findViewById(R.id.ll_impression_two_view);
            }
            return view2;
        }

        private TextView gettxts1() {
            if (txts1 == null) {
                txts1 = (TextView) view.findViewById(R.id.txt_s1);
            }
            return txts1;
        }

        private TextView gettxts2() {
            if (txts2 == null) {
                txts2 = (TextView) view.findViewById(R.id.txt_s2);
            }
            return txts2;
        }

        private TextView gettxts3() {
            if (txts3 == null) {
                txts3 = (TextView) view.findViewById(R.id.txt_s3);
            }
            return txts3;
        }

        private TextView gettxts4() {
            if (txts4 == null) {
                txts4 = (TextView) view.findViewById(R.id.txt_s4);
            }
            return txts4;
        }

        private TextView gettxts5() {
            if (txts5 == null) {
                txts5 = (TextView) view.findViewById(R.id.txt_s5);
            }
            return txts5;
        }

        private TextView gettxts6() {
            if (txts6 == null) {
                txts6 = (TextView) view.findViewById(R.id.txt_s6);
            }
            return txts6;
        }

        private TextView gettxts7() {
            if (txts7 == null) {
                txts7 = (TextView) view.findViewById(R.id.txt_s7);
            }
            return txts7;
        }

        private TextView gettxts8() {
            if (txts8 == null) {
                txts8 = (TextView) view.findViewById(R.id.txt_s8);
            }
            return txts8;
        }

        private TextView gettxts9() {
            if (txts9 == null) {
                txts9 = (TextView) view.findViewById(R.id.txt_s9);
            }
            return txts9;
        }

        /**
         * Appends the nine cached labels. setDate calls this after getviews, because the fields
         * are null until they are looked up.
         */
        public void addData() {
            mLabels.add(txts1);
            mLabels.add(txts2);
            mLabels.add(txts3);
            mLabels.add(txts4);
            mLabels.add(txts5);
            mLabels.add(txts6);
            mLabels.add(txts7);
            mLabels.add(txts8);
            mLabels.add(txts9);
        }

        /**
         * Label i takes the color of impression i, parsed by Color.parseColor, which throws
         * IllegalArgumentException for a color string it does not recognize. The label is then
         * made visible. Labels past the impression count are left as they are.
         */
        private void setViews() {
            for (int i = 0; i < mDataImpression.size(); i++) {
                mUserImpressionModel = mDataImpression.get(i);
                mLabels.get(i).setTextColor(Color.parseColor(mUserImpressionModel.getRgb()));
                mLabels.get(i).setVisibility(View.VISIBLE);
            }
        }

        public void setDate() {
            // 找现view
            getviews();
            // 添加控替到ArrayList
            addData();
            // With five or fewer impressions the second row is hidden. With more than five it is
            // shown.
            if (mDataImpression.size() <= 5) {
                setViews();
                getview2().setVisibility(View.GONE);
            } else if (mDataImpression.size() > 5) {
                setViews();
                getview2().setVisibility(View.VISIBLE);
            }
        }
    }
}
