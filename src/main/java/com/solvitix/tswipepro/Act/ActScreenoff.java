package com.solvitix.tswipepro.Act;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.solvitix.tswipepro.Cls.ClsAdmin;
import com.solvitix.tswipepro.R;

//Questa attività viene utilizzata per la chiusura dello schermo
//e viene nascosta subito dopo l'apertura
public class ActScreenoff extends Activity {
    //#region functions private
    @SuppressWarnings("UnusedAssignment")
    private void lockDevice() {
        // Every path ends in finish(), so this screen never stays open. That holds after locking,
        // when the policy service is missing, on failure, and once the admin request returns.
        try {
            //Viene controllato il permesso per chiudere lo schermo
            DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);

            ComponentName cn = new ComponentName(this, ClsAdmin.class);

            if (devicePolicyManager != null) {
                // Without an active ClsAdmin the device cannot be locked, so activation is
                // requested. The screen is not locked on that attempt even if the user agrees.
                if (!devicePolicyManager.isAdminActive(cn)) {
                    //Il permesso non è stato assegnato e viene richiesto all'utente
                    Intent i = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                    i.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, cn);
                    i.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getBaseContext().getResources().getString(R.string.str_permissionerror));
                    startActivityForResult(i, 103);
                } else {
                    //Il permesso è stato assegnato ed viene eseguita la chiusura
                    devicePolicyManager.lockNow();
                    finish();
                }
            } else {
                finish();
            }
        } catch (Exception ex) {
            finish();
        }
    }
    //#end_region

    //#region functions protected methods
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            //L'attività viene chiusa una volta ritornato dalla impostazione dei permesso
            case (103):
                // The result code is ignored, and the activity simply closes.
                try {
                    finish();

                } catch (Exception ex) {
                    finish();
                }
                break;
            default:
                //ignore
        }
    }
    //#end_region

    //#region functions override protected
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            //#region inizialize function content
            lockDevice();
            //#end_region

        } catch (Exception ex) {
        }
    }
    //#end_region
}
