/*
 * Plain public data holder for one listing built by MoreAppsManager.getAppInfos; the constructor
 * takes title and description before the two package names.
 */
package com.torneto.lizardinphone.moreapps;

public class AppInfo {
	public int		iconRes;
	public String	packageName;
    public String	fallbackPackageName;
	public String	title;
	public String	description;
	
	public AppInfo(int iconRes, String title, String desc, String packageName, String fallbackPackage) {
		super();
		this.packageName = packageName;
        this.fallbackPackageName = fallbackPackage;
		this.iconRes = iconRes;
		this.title = title;
		this.description = desc;
	}	
}
