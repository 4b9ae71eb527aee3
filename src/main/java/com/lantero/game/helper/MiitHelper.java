/*
 * Starts the device identifier SDK and records from its return code whether OAID is supported,
 * under the key is_support_oaid. When the SDK's callback reports support, it also stores the OAID
 * under the key oaid.
 */
package com.lantero.game.helper;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.lantero.game.util.SPUtils;

public class MiitHelper implements IIdentifierListener {

    public void init(Context context) {
        //获取sdk接入结果
        int interfaceCode = CallFromReflect(context);
        // Codes 1008611, 1008612, 1008613 and 1008615 save false; 1008614 and any other code save
        // true.
        switch (interfaceCode) {
            case 1008611:
            case 1008612:
            case 1008613:
                SPUtils.save("is_support_oaid", false);
                break;
            case 1008614:
            default:
                SPUtils.save("is_support_oaid", true);
                break;
            case 1008615:
                SPUtils.save("is_support_oaid", false);
                break;
        }
    }

    private int CallFromReflect(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void OnSupport(boolean b, IdSupplier idSupplier) {
        // With no supplier there is nothing to read, so the stored OAID stays as it was.
        if (idSupplier == null) {
            return;
        }
        //支持设备存储 OAID
        if (b) {
            SPUtils.save("oaid", idSupplier.getOAID());
        }
    }
}
