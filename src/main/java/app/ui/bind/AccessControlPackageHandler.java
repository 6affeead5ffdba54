/*
 * Builds and maintains the list of apps offered for per-app access control in the owning activity.
 * subscribe acts as a Single source: it scans installed packages, keeps non-system apps that
 * request INTERNET plus the "android" package, marks each entry selected if the presenter already
 * holds it, sorts the entries and emits them. accept receives that list, stores it on the activity
 * and shows the part matching the current search text. Row clicks flip an entry's selected flag in
 * place, and reset hands off to the activity's confirmSelection.
 */
package app.ui.bind;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.calvenia.vpn.ui.AccessControlPackageActivity;

import app.adapter.BaseAdapter;
import app.compare.EntryComparator;
import app.click.ItemClickListener;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.SingleEmitter;
import listeners.ListLoadListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class AccessControlPackageHandler implements ListLoadListener, ItemClickListener, Consumer, SingleOnSubscribe {
    /**
     * The activity whose packages, adapter, search box and presenter are read and written.
     */
    public final AccessControlPackageActivity activity;

    public AccessControlPackageHandler(AccessControlPackageActivity accessControlPackageActivity) {
        this.activity = accessControlPackageActivity;
    }

    @Override
    public void accept(Object obj) {
        // The full list is kept on the activity; the adapter only gets the subset that matches the
        // search box text at the moment the list arrives.
        List list = (List) obj;
        AccessControlPackageActivity accessControlPackageActivity = this.activity;
        accessControlPackageActivity.packages = list;
        accessControlPackageActivity.adapter.setList(accessControlPackageActivity.filterPackages(accessControlPackageActivity.searchInput.getText().toString()));
    }

    @Override
    public void reset() {
        this.activity.confirmSelection();
    }

    @Override
    public void subscribe(SingleEmitter observer) {
        AccessControlPackageActivity accessControlPackageActivity = this.activity;
        accessControlPackageActivity.getClass();
        ArrayList arrayList = new ArrayList();
        PackageManager packageManager = accessControlPackageActivity.getPackageManager();
        // GET_PERMISSIONS is needed so requestedPermissions is filled in.
        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        // The app's own package is left out of the list.
        String packageName = accessControlPackageActivity.getPackageName();
        // Read once before the loop; membership sets each entry's starting selected flag.
        Set selected = accessControlPackageActivity.presenter.getSelectedPackages();
        for (PackageInfo packageInfo : installedPackages) {
            if (!packageInfo.packageName.equals(packageName)) {
                // requestedPermissions is null for a package that requests none, hence the null
                // check before asList.
                String[] permissions = packageInfo.requestedPermissions;
                // Only packages that request network access, plus the "android" package
                if ((permissions != null && Arrays.asList(permissions).contains("android.permission.INTERNET")) || packageInfo.packageName.equals("android")) {
                    ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                    // Skip system apps, except the "android" package
                    if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 || packageInfo.packageName.equals("android")) {
                        String entryPackage = packageInfo.packageName;
                        String charSequence = applicationInfo.loadLabel(packageManager).toString();
                        Drawable loadIcon = packageInfo.applicationInfo.loadIcon(packageManager);
                        // On API 26 and later an adaptive icon with no background layer is
                        // replaced by its foreground drawable; every other icon is kept as loaded.
                        if (Build.VERSION.SDK_INT >= 26 && (loadIcon instanceof AdaptiveIconDrawable) && ((AdaptiveIconDrawable) loadIcon).getBackground() == null) {
                            loadIcon = ((AdaptiveIconDrawable) loadIcon).getForeground();
                        }
                        boolean contains = selected.contains(packageInfo.packageName);
                        arrayList.add(new AppEntry(entryPackage, charSequence, loadIcon, contains));
                    }
                }
            }
        }
        // Sorted before emitting, so accept receives the entries already in display order.
        Collections.sort(arrayList, new EntryComparator(2));
        observer.onSuccess(arrayList);
    }

    @Override
    public void onItemClick(BaseAdapter baseAdapter, View view, int i) {
        ((AppEntry) this.activity.adapter.data.get(i)).selected ^= true;
        baseAdapter.notifyItemChanged(i);
    }
}
