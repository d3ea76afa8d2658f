package org.galvodex.autoinstaller;

public final class R {
	public static final class bool {
		public static final int enable_accessibility=0x7f080000;
	}
	public static final class dimen {
        public static final int activity_horizontal_margin=0x7f090001;
        public static final int activity_vertical_margin=0x7f090002;
    }
	public static final class drawable {
		public static final int ic_launcher=0x7f02003b;
	}
	public static final class id {
        public static final int action_settings=0x7f0c0166;
	}
	public static final class layout {
		public static final int activity_main=0x7f03000a;
	}
	public static final class menu {
		public static final int main=0x7f0b0000;
	}
	public static final class string {
		public static final int acc_auto_install_service_description=0x7f060013;
		public static final int acc_auto_install_service_name=0x7f060014;
		public static final int action_settings=0x7f060015;
		public static final int app_auto_install_button=0x7f060016;
		public static final int app_auto_install_confirm=0x7f060007;
		public static final int app_auto_install_done=0x7f060008;
		public static final int app_auto_install_done_miui=0x7f060009;
		public static final int app_auto_install_finish_miui=0x7f06000a;
		public static final int app_auto_install_force_turn_off_desc=0x7f060017;
		public static final int app_auto_install_force_turn_off_title=0x7f060018;
		public static final int app_auto_install_hint=0x7f060019;
		public static final int app_auto_install_install=0x7f06000b;
		public static final int app_auto_install_lenovo_install_success=0x7f06000c;
		public static final int app_auto_install_lenovo_install_success_button=0x7f06000d;
		public static final int app_auto_install_lenovo_le_install_success=0x7f06000e;
		public static final int app_auto_install_lenovo_no_perm=0x7f06000f;
		public static final int app_auto_install_lenovo_pass_le_security=0x7f060010;
		public static final int app_auto_install_lenovo_perm=0x7f060011;
		public static final int app_auto_install_next=0x7f060012;
		public static final int app_auto_install_setting_button=0x7f06001a;
		public static final int app_auto_install_setting_desc=0x7f06001b;
		public static final int app_auto_install_setting_title=0x7f06001c;
		public static final int app_auto_install_steps=0x7f06001d;
		public static final int app_auto_install_tips=0x7f06001e;
		public static final int app_auto_install_title=0x7f06001f;
		public static final int app_name=0x7f060020;
		public static final int hello_world=0x7f060028;
	}
	public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070002;
	}
	public static final class xml {
		public static final int accessibility_config=0x7f050000;
	}
}
