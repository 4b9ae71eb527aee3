/*
 * Lists withdrawal records with a title, time, formatted cash amount, order id and review status.
 * setData pages rows the same way as the other record list. Each bind sets the status label's
 * colour and whether the amount is struck through, and resets both because rows are recycled.
 */
package com.lantero.game.modules.mine.mywallet.record;

import android.graphics.Paint;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantero.game.R;
import com.lantero.game.data.bean.user.RecordBean;
import com.lantero.game.util.StringUtils;

import java.util.List;

public class WithdrawRecordAdapter extends BaseQuickAdapter<RecordBean, BaseViewHolder> {

    public WithdrawRecordAdapter() {
        super(R.layout.item_withdraw_record);
    }

    /**
     * The first non-empty page replaces the list, later pages are appended, and a null or empty
     * page ends load-more.
     */
    public void setData(List<RecordBean> data) {
        if (data != null && data.size() > 0) {
            if (getData().size() > 0) {
                addData(data);
            } else {
                setNewData(data);
            }
            loadMoreComplete();
        } else {
            loadMoreEnd();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordBean item) {
       setWithdrawMoneyRecordValue(helper, item);
    }

    private void setWithdrawMoneyRecordValue(BaseViewHolder helper, RecordBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_time, item.getCreated_at());
        // The cash value is turned into a string and passed through
        // StringUtils.formatPositiveNumber before it fills the money format.
        helper.setText(R.id.tv_withdraw_money,
                mContext.getResources().getString(R.string.mine_withdraw_money_format,
                        StringUtils.formatPositiveNumber(String.valueOf(item.getCash()))));
        // The order id and status views are made visible on every bind, because the last branch
        // below may have hidden the status when the view was used before.
        helper.setGone(R.id.tv_order_id, true);
        helper.setText(R.id.tv_order_id,
                mContext.getResources().getString(R.string.mine_withdraw_order_format, item.getOrder_id()));

        helper.setGone(R.id.tv_status, true);
        TextView tvStatus = helper.getView(R.id.tv_status);
        // The checks run in order, so a record flagged as both in review and passed shows as in
        // review.
        if (item.isReview()) {
            setMoneyTextColor((TextView) helper.getView(R.id.tv_withdraw_money), false);
            tvStatus.setText("审核中");
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.color_yellow_E89B00));
        } else if (item.isPass()) {
            tvStatus.setText("已通过");
            setMoneyTextColor((TextView) helper.getView(R.id.tv_withdraw_money), false);
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else if (item.isReject()) {
            tvStatus.setText("已拒绝");
            setMoneyTextColor((TextView) helper.getView(R.id.tv_withdraw_money), true);
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.color_red_ff3b30));
        }else {
            setMoneyTextColor((TextView) helper.getView(R.id.tv_withdraw_money), false);
            helper.setGone(R.id.tv_status, false);
        }
    }

    /**
     * With isDelete true, the amount is struck through and drawn in base_title_text_color. With
     * false, any strike-through left by a recycled rejected row is removed and the amount goes
     * back to red.
     */
    private void setMoneyTextColor(TextView tvMoney, boolean isDelete) {
        if (isDelete) {
            if (!tvMoney.getPaint().isStrikeThruText()) {
                // Adds the strike-through bit and keeps the other paint flags the view had.
                tvMoney.getPaint().setFlags(tvMoney.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            tvMoney.setTextColor(mContext.getResources().getColor(R.color.base_title_text_color));
        } else {
            if (tvMoney.getPaint().isStrikeThruText()) {
                tvMoney.getPaint().setFlags(tvMoney.getPaint().getFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            }
            tvMoney.setTextColor(mContext.getResources().getColor(R.color.color_red_ff3b30));
        }
    }
}
