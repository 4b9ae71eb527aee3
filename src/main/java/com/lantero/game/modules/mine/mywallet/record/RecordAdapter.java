/*
 * Lists wallet records in one of three display modes chosen by type, all sharing one row layout.
 * setData feeds pages into the list and drives the load-more footer, and convert picks the amount
 * format for the current type on each bind.
 */
package com.lantero.game.modules.mine.mywallet.record;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantero.game.R;
import com.lantero.game.data.bean.user.RecordBean;

import java.util.List;

public class RecordAdapter extends BaseQuickAdapter<RecordBean, BaseViewHolder> {

    public static int TYPE_POCKET_MONEY_RECORD = 0;
    public static int TYPE_GOLD_RECORD = 1;
    public static int TYPE_COMMISSION_MONEY_RECORD = 2;

    /**
     * One type applies to every row. setType does not refresh the list, so set it before data is
     * bound or refresh afterwards.
     */
    private int type = TYPE_POCKET_MONEY_RECORD;

    public RecordAdapter() {
        super(R.layout.item_withdraw_record);
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The first non-empty page replaces the list and later pages are appended. Once rows exist, a
     * fresh list is appended too. A null or empty page marks load-more as ended.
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
        // A type other than the three constants binds nothing, so the row keeps whatever its
        // recycled view held.
        if (TYPE_POCKET_MONEY_RECORD == type) {
            setPocketMoneyRecordValue(helper, item);
        } else if (TYPE_GOLD_RECORD == type) {
            setGoldRecordValue(helper, item);
        } else if (TYPE_COMMISSION_MONEY_RECORD == type) {
            setCommissionMoneyRecordValue(helper, item);
        }
    }

    private void setCommissionMoneyRecordValue(BaseViewHolder helper, RecordBean item) {
        setValue(helper, item);
        helper.setText(R.id.tv_withdraw_money,
                mContext.getResources().getString(R.string.mine_withdraw_money_format, item.getMoney()));
    }

    private void setGoldRecordValue(BaseViewHolder helper, RecordBean item) {
        setValue(helper, item);
        // Gold records use the coin format string; the other two types share the money format.
        helper.setText(R.id.tv_withdraw_money,
                mContext.getResources().getString(R.string.mine_withdraw_coin_format, item.getMoney()));
    }

    private void setPocketMoneyRecordValue(BaseViewHolder helper, RecordBean item) {
        setValue(helper, item);
        helper.setText(R.id.tv_withdraw_money,
                mContext.getResources().getString(R.string.mine_withdraw_money_format, item.getMoney()));
    }

    private void setValue(BaseViewHolder helper, RecordBean item) {
        helper.setText(R.id.tv_title, item.getRemark());
        helper.setText(R.id.tv_time, item.getCreated_at());
    }
}
