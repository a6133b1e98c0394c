/*
 * Hosts four tabs (Propiedades, Ajustes, Ayuda, Atajos) and a toolbar, each in its own fragment
 * container, and drives the backup, restore and PIN flows. How deep each tab has gone is kept in
 * static string flags that other screens set and onBackPressed reads to pick the parent screen and
 * the flag to store next. State is passed through static fields of other classes (BarFragment,
 * PropiedadSeleccionada, AtajosFragment, GenerateKeyDialog, EnterKeyDialog) rather than through
 * arguments. Export and import check for a PIN and for storage permission first, then DB_Backup or
 * DB_Restore use the backup code kept by BackUp. When no code is stored, a key dialog opens and
 * the flow later comes back through CallList or ErrorList, with the transfer done by inherited
 * mainDropBox methods.
 */
package com.melrivio;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.PelroDex.BackUp;
import com.PelroDex.Particiones;
import com.PelroDex.Poll;
import com.PelroDex.Propiedades;
import com.PelroDex.SecurityCode;
import com.Dialog.EnterKeyDialog;
import com.Dialog.GenerateKeyDialog;
import com.Dialog.PinDialog2;
import com.Dialog.pinDialog;
import com.DropBox.mainDropBox;
import com.Model.PropiedadSeleccionada;
import com.Model.SMS;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Upload, download, delete, list and progress calls such as UploadToDropboxFromPath,
 * ConstructListBackup and startDialog are not defined here and are called unqualified, so they
 * come from mainDropBox.
 */
public class MainActivity extends mainDropBox {

    /**
     * Sub-screen key for each tab, matched by the switches in onBackPressed. The empty string
     * means the tab shows its root, and back then goes to the activity's default behaviour. The
     * fields are static, so they outlive the activity, which is why onCreate resets them.
     */
    public static String flagProp="";
    public static String flagAjus="";
    public static String flagAyud="";
    public static String flagAtajos="";

    /**
     * SMS text and destination kept while permission request 1 is pending.
     * onRequestPermissionsResult sends them only if both are non-null and non-empty.
     */
    public static String Comando="";
    public static String Numero="";
    /**
     * Tag of the tab now shown. The tab listener updates it, and onBackPressed uses it to choose
     * which flag to read.
     */
    public static String tabsName="Propiedades";

    /**
     * Requested with codes 2 (export) and 3 (import). Only READ_EXTERNAL_STORAGE is checked before
     * asking, and only the first result, which is that entry, is tested in the callback.
     */
    private static String [] PERMISSIONS_STORAGE ={"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * When true, the next onStart skips the PIN dialog once and sets it back to false.
     */
    public static boolean autorizacion=false;

    /**
     * Backup code last in use. DB_Backup, DB_Restore and CallList set it, and DB_Restore_Execute
     * and CallList's last branch read it to build remote paths.
     */
    public String codigo="";
    /**
     * Every fragment transaction in this class goes through this one manager, including those
     * started from dialog callbacks.
     */
    final private FragmentManager fragm=getSupportFragmentManager();


    /**
     * Builds the tabs, then resets every static flag and toolbar field before filling the
     * containers, so no state from an earlier instance of the activity leaks into the new screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /*
       Esta función es la encargada de cargar la pantalla principal de la propiedades.
        */
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The top bar is hidden because the toolbar is the fragment placed in fragmentBarra.
        ActionBar barra= getSupportActionBar();
        if(barra!=null)
        barra.hide();
        // A TabHost found by id must have setup() called before addTab, or adding tabs fails.
        TabHost tabHost = (TabHost) findViewById(R.id.tabhost);
        tabHost.setup();

        // These tag strings are what onTabChanged receives and what onBackPressed and tabsName
        // compare against, so they must stay identical in all three places.
        TabHost.TabSpec spec1=tabHost.newTabSpec("Propiedades");
        spec1.setIndicator(createTabView(tabHost.getContext(),"Propiedades"));
        spec1.setContent(R.id.tab1);

        TabHost.TabSpec spec2 =tabHost.newTabSpec("Ajustes");
        spec2.setIndicator(createTabView(tabHost.getContext(),"Ajustes"));
        spec2.setContent(R.id.tab2);

        TabHost.TabSpec spec3=tabHost.newTabSpec("Ayuda");
        spec3.setIndicator(createTabView(tabHost.getContext(),"Ayuda"));
        spec3.setContent(R.id.tab3);

        TabHost.TabSpec spec4 =tabHost.newTabSpec("Atajos");
        spec4.setIndicator(createTabView(tabHost.getContext(),"Atajos"));
        spec4.setContent(R.id.tab4);

        // The order of addTab is the tab order, and the first tab added is the one shown at start,
        // which matches tabsName being reset to "Propiedades" below.
        tabHost.addTab(spec1);
        tabHost.addTab(spec2);
        tabHost.addTab(spec3);
        tabHost.addTab(spec4);
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String arg0) {
                // Rebuilds the toolbar with the tab tag as its title each time the tab changes.
                SetBarra(arg0);
                // Entering or leaving Atajos swaps in that tab's partition number.
                if (arg0.equals("Atajos") || tabsName.equals("Atajos")) {
                    // Example: if AtajosFragment holds "2" and the selection holds "1", entering
                    // Atajos leaves the selection at "2" and stores "1" in AtajosFragment, and
                    // leaving Atajos swaps them back.
                    String nro=AtajosFragment.NroParticion;
                    AtajosFragment.NroParticion=PropiedadSeleccionada.NroParticion;
                    PropiedadSeleccionada.NroParticion=nro;
                }
                // Must come after the check above, because that check reads tabsName as the tab
                // being left.
                tabsName=arg0;
            }
        });

        // onSaveInstanceState keeps no fragments, so a new screen (e.g. the device turned) starts
        // every tab at its root, on the first tab, with nothing selected.
        tabsName="Propiedades";
        // All four flags are cleared together, so back on any tab starts from its root.
        flagProp=flagAjus=flagAyud=flagAtajos="";
        // The toolbar statics are cleared before SetBarra so the new bar shows only the tab title,
        // with no property image, partition or command left over.
        PropiedadSeleccionada.Limpiar();
        InicializarFragment();
        BarFragment.imgdynamic=null;
        BarFragment.img2=0;
        BarFragment.txtnombrecomando="";
        BarFragment.txtnombreParticion="";
        BarFragment.txtnombrePropiedad="";
        SetBarra(tabsName);
        // Runs last, so PollActivity, when needed, opens over a fully built main screen.
        validatePoll();
    }


    /**
     * Inflates customize_tabs with a null parent and puts the label in its txtinfo view. TabHost
     * then uses the returned view as the tab indicator.
     */
    private static View createTabView(Context context, String text) {
        /*
       Esta función es la encargada de cargar cada texto de las pestañas.
        */
        View view = LayoutInflater.from(context).inflate(R.layout.customize_tabs, null);
        TextView tv = (TextView) view.findViewById(R.id.txtinfo);
        tv.setText(text);
        return view;
    }

    /**
     * Each known flag puts the parent screen in the current tab's container and stores the
     * parent's key, so repeated presses walk up to "". For example, "Timer_2" goes to
     * TimerFragment with "Timer", then ListaTimer with "AutomationComand", then GridCommandNodos
     * with "ComandoAlarmas", then GridCommand with "GridCommandos", then the partition list or the
     * property list.
     */
    @Override
    public void onBackPressed() {
        /*
       Esta función es la encargada de regular el botón de atrás
        */
        switch (tabsName) {
            case "Propiedades":
                switch (flagProp) {
                    case "Panel_01":
                        // Leaving the first panel drops the selected property entirely, clearing
                        // the toolbar's image, property and partition text and the selection
                        // itself.
                        PropiedadesFragment PropFrag=new PropiedadesFragment();
                        fragm.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
                                .replace(R.id.fragmentPropiedades,PropFrag).commit();
                        flagProp="";
                        BarFragment.txtnombrePropiedad="";
                        BarFragment.imgdynamic=null;
                        BarFragment.txtnombreParticion="";
                        SetBarra("Propiedades");
                        PropiedadSeleccionada.Limpiar();
                        break;
                    case "ComandoAlarmas":
                        // Going back to the command grid also removes the command icon and name
                        // from the toolbar statics before the bar is rebuilt.
                        GridCommand commandos=new GridCommand();
                        fragm.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right).
                                replace(R.id.fragmentPropiedades,commandos).commit();
                        BarFragment.img2=0;
                        BarFragment.txtnombrecomando="";
                        SetBarra("Propiedades");
                        flagProp="GridCommandos";
                        break;
                    case "Incluir/Excluir":
                        // Puts a new IncluirExcluirZonasFragment in place and moves the flag to
                        // "ComandoAlarmas", so the next press shows GridCommand.
                        IncluirExcluirZonasFragment incluirExcluir=new IncluirExcluirZonasFragment();
                        fragm.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right).
                                replace(R.id.fragmentPropiedades,incluirExcluir).commit();
                        flagProp="ComandoAlarmas";
                        break;
                    case "ItemAvisoActivacion":
                        AvisoActivacionFragment avisoActivacion=new AvisoActivacionFragment();
                        fragm.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right).
                                replace(R.id.fragmentPropiedades,avisoActivacion).commit();
                        flagProp="ComandoAlarmas";
                        break;
                    case "GridCommandos":
                        // The number of partitions of the selected property decides the target.
                        // With more than one, back shows that property's partition list and clears
                        // only the partition choice. With zero or one, it goes straight to the
                        // property list and clears the whole selection.
                        Particiones particiones=new Particiones(this);
                        int cantidad=particiones.Cant_partition(PropiedadSeleccionada.PropiedadId);
                        BarFragment.txtnombreParticion="";
                        if (cantidad>1) {
                            ListaParticionesFragment listaParticiones=new ListaParticionesFragment();
                            Bundle bundle=new Bundle();
                            bundle.putInt("Id",PropiedadSeleccionada.PropiedadId);
                            listaParticiones.setArguments(bundle);
                            fragm.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right).
                                    replace(R.id.fragmentPropiedades, listaParticiones).commit();
                            flagProp="Panel_01";
                            // Uses the int overload, so the toolbar shows the property's stored
                            // image and name instead of a plain title.
                            SetBarra(PropiedadSeleccionada.PropiedadId);
                            PropiedadSeleccionada.ParticionId=0;
                            PropiedadSeleccionada.NroParticion="";
                        }else{
                            PropiedadesFragment PropFrag2=new PropiedadesFragment();
                            fragm.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
                                    .replace(R.id.fragmentPropiedades,PropFrag2).commit();
                            flagProp="";
                            BarFragment.txtnombrePropiedad="";
                            BarFragment.imgdynamic=null;
                            BarFragment.txtnombreParticion="";
                            SetBarra("Propiedades");
                            PropiedadSeleccionada.Limpiar();
                        }
                        break;
                    case "AutomationComand":
                        GridCommandNodos nodos=new GridCommandNodos();
                        fragm.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right).
                                replace(R.id.fragmentPropiedades,nodos).commit();
                        // The toolbar is set through the statics and a BarFragment with no
                        // arguments, so it gets no "Title" and shows the home icon with "Home
                        // Automation".
                        BarFragment.img2=R.drawable.home;
                        BarFragment.txtnombrecomando="Home Automation";
                        BarFragment barra=new BarFragment();
                        fragm.beginTransaction().replace(R.id.fragmentBarra, barra).commit();
                        flagProp="ComandoAlarmas";
                        break;
                    // Each automation list below returns to GridCommandNodos by setting the flag
                    // to "AutomationComand", whose case then shows that grid.
                    case "ListaControlNodos":
                        NodosControlFragment nodosControl=new NodosControlFragment();
                        fragm.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
                                .replace(R.id.fragmentPropiedades,nodosControl).commit();
                        flagProp="AutomationComand";
                        break;
                    case "ListaSimulador":
                        SimuladorFragment simulador=new SimuladorFragment();
                        fragm.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right).
                                replace(R.id.fragmentPropiedades, simulador).commit();
                        flagProp="AutomationComand";
                        break;
                    case "ListaNoche":
                        NocheFragment noche=new NocheFragment();
                        fragm.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right).
                                replace(R.id.fragmentPropiedades, noche).commit();
                        flagProp="AutomationComand";
                        break;
                    case "ListaFotoTimer":
                        FotoTimerFragment timer=new FotoTimerFragment();
                        fragm.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
                                .replace(R.id.fragmentPropiedades,timer).commit();
                        flagProp="AutomationComand";
                        break;
                    case "Temporizador":
                        ListaTemporizador temporizador= new ListaTemporizador();
                        fragm.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
                                .replace(R.id.fragmentPropiedades,temporizador).commit();
                        flagProp="AutomationComand";
                        break;
                    case "Timer":
                        ListaTimer listaTimer=new ListaTimer();
                        fragm.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
                                .replace(R.id.fragmentPropiedades,listaTimer).commit();
                        flagProp="AutomationComand";
                        break;
                    case "Timer_2":
                        TimerFragment timerFragment1= new TimerFragment();
                        fragm.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
                                .replace(R.id.fragmentPropiedades,timerFragment1).commit();
                        flagProp="Timer";
                        break;

                    // Reached when the flag is "" or any key not listed here.
                    default:
                        super.onBackPressed();
                        break;
                }
                break;
            case "Ajustes":
                switch (flagAjus) {
                    // On the new-property form, back asks first. Cancelling the dialog without a
                    // button leaves the form and the flag unchanged.
                    case "NuevaPropiedad":
                        AlertDialog.Builder builder=new AlertDialog.Builder(this);
                        builder.setTitle("Atención");
                        builder.setMessage("¿Desea descartar los cambios?");
                        builder.setPositiveButton("Guardar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Delegates to the form's own save button by clicking it. The flag
                                // is not changed here, so it relies on
                                // NuevaPropiedadFragment.Guardar pointing at the button of the
                                // form now shown.
                                NuevaPropiedadFragment.Guardar.performClick();
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("Descartar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Discarding rebuilds the Ajustes root and clears the flag, and
                                // the form's edits are dropped with its fragment.
                                AjustesFragment ajustesFragment=new AjustesFragment();
                                fragm.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
                                        .replace(R.id.fragmentAjustes,ajustesFragment).commit();
                                flagAjus="";
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                        break;
                    // Both image picking and the partition list go back to a new
                    // NuevaPropiedadFragment, so the form is shown again as a new instance.
                    case "Elejir_Imagen":
                        NuevaPropiedadFragment NuevaPropiedad=new NuevaPropiedadFragment();
                        fragm.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
                                .replace(R.id.fragmentAjustes,NuevaPropiedad).commit();
                        flagAjus="NuevaPropiedad";
                        break;
                    case "Lista_Particiones":
                        NuevaPropiedadFragment NuevaPropiedad2=new NuevaPropiedadFragment();
                        fragm.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
                                .replace(R.id.fragmentAjustes,NuevaPropiedad2).commit();
                        flagAjus="NuevaPropiedad";
                        break;
                    // Both sub-screens of a partition return to ParticionesFragment, with the flag
                    // "Lista_Particiones" so the next press reaches the form.
                    case "ZonasAndNodos":
                        ParticionesFragment par=new ParticionesFragment();
                        fragm.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
                                .replace(R.id.fragmentAjustes,par).commit();
                        flagAjus="Lista_Particiones";
                        break;
                    case "ImagenesNodos":
                        ParticionesFragment part=new ParticionesFragment();
                        fragm.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
                                .replace(R.id.fragmentAjustes,part).commit();
                        flagAjus="Lista_Particiones";
                        break;
                    // Leaving the backup list rebuilds the roots of Ajustes, Atajos and
                    // Propiedades and clears their flags. Unlike InicializarFragment, Propiedades
                    // always gets PropiedadesFragment here, whether or not any property exists.
                    // The Ayuda flag is left unchanged.
                    case "ListBackupFile":
                        AjustesFragment ajustes=new AjustesFragment();
                        AtajosFragment atajos=new AtajosFragment();
                        PropiedadesFragment propiedades=new PropiedadesFragment();
                        fragm.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
                                .replace(R.id.fragmentAjustes,ajustes).commit();
                        // Only the Ajustes replacement is animated, because the other two tabs are
                        // not visible at this moment.
                        fragm.beginTransaction().replace(R.id.fragmentAtajos,atajos).commit();
                        fragm.beginTransaction().replace(R.id.fragmentPropiedades,propiedades).commit();
                        flagAjus="";
                        flagAtajos="";
                        flagProp="";
                        break;
                    default:
                        super.onBackPressed();
                        break;
                }
                break;
            case "Ayuda":
                switch (flagAyud) {
                    case "AyudaDetalle":
                        AyudaFragment ayuda=new AyudaFragment();
                        fragm.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
                                .replace(R.id.fragmentAyuda,ayuda).commit();
                        flagAyud="";
                        break;
                    default:
                        super.onBackPressed();
                        break;
                }
                break;
            // In Atajos, every sub-screen returns to the "Position_01" screen. From there, back
            // shows the root AtajosFragment.
            case "Atajos":
                switch (flagAtajos) {
                    case "Incluir/Excluir":
                        IncluirExcluirZonasFragment incluirExcluir=new IncluirExcluirZonasFragment();
                        fragm.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right).
                                replace(R.id.fragmentAtajos,incluirExcluir).commit();
                        flagAtajos="Position_01";
                        break;
                    case "ItemAvisoActivacion":
                        AvisoActivacionFragment avisoActivacionFragment=new AvisoActivacionFragment();
                        fragm.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right).
                        replace(R.id.fragmentAtajos,avisoActivacionFragment).commit();
                        flagAtajos="Position_01";
                        break;
                    case "ListaControlNodos":
                        NodosControlFragment nodosControlFragment=new NodosControlFragment();
                        fragm.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
                                .replace(R.id.fragmentAtajos,nodosControlFragment).commit();
                        flagAtajos="Position_01";
                        break;
                    case "ListaSimulador":
                        SimuladorFragment simulador=new SimuladorFragment();
                        fragm.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right).
                                replace(R.id.fragmentAtajos, simulador).commit();
                        flagAtajos="Position_01";
                        break;
                    case "ListaNoche":
                        NocheFragment noche=new NocheFragment();
                        fragm.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right).
                                replace(R.id.fragmentAtajos, noche).commit();
                        flagAtajos="Position_01";
                        break;
                    case "ListaFotoTimer":
                        FotoTimerFragment timer=new FotoTimerFragment();
                        fragm.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
                                .replace(R.id.fragmentAtajos,timer).commit();
                        flagAtajos="Position_01";
                        break;
                    case "Timer_2":
                        TimerFragment timerFragment1=new TimerFragment();
                        fragm.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
                                .replace(R.id.fragmentAtajos,timerFragment1).commit();
                        flagAtajos="Position_01";
                        break;
                    case "Position_01":
                        AtajosFragment atajos=new AtajosFragment();
                        fragm.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
                                .replace(R.id.fragmentAtajos,atajos).commit();
                        flagAtajos="";
                        // The shortcut's statics are nulled so the new root fragment starts with
                        // no partition, property or extra value chosen.
                        AtajosFragment.ParticionId=null;
                        AtajosFragment.PropiedadId=null;
                        AtajosFragment.Otros=null;
                        break;
                    default:
                        super.onBackPressed();
                        break;
                }
                break;
            default:
                super.onBackPressed();
                break;
        }
    }

    /**
     * The title travels as the "Title" argument. The static BarFragment fields are left as they
     * are, so callers wanting a plain title clear them first, as onCreate and the Panel_01 case
     * do.
     */
    private  void SetBarra(String title){
    /*
       Esta función es la encargada de personalizar la barra de herramientas con el título recibido
        */
        BarFragment barra=new BarFragment();
        Bundle datos=new Bundle();
        datos.putString("Title", title);
        barra.setArguments(datos);
        fragm.beginTransaction().replace(R.id.fragmentBarra, barra).commit();
    }

    /**
     * Expects a property row with this Id. Column 1 is read as the name and column 2 as the image
     * blob. Both go to BarFragment through its statics, and no "Title" argument is set.
     */
    private void SetBarra(int Id){
    /*
       Esta función es la encargada de personalizar la barra de herramientas con la imagen y el nombre de la propiedad.
        */
        Propiedades propiedades=new Propiedades(this);
        Cursor datos=propiedades.TraerDatos(Id);
        datos.moveToFirst();
        byte [] imagen=datos.getBlob(2);
        String name=datos.getString(1);
        // The values are already copied into locals, so the cursor and database are closed before
        // the fragment is committed.
        datos.close();
        propiedades.CloseDataBase();

        BarFragment barra=new BarFragment();
        BarFragment.imgdynamic=imagen;
        BarFragment.txtnombrePropiedad=name;
        fragm.beginTransaction().replace(R.id.fragmentBarra, barra).commit();
    }

    /**
     * Fills all four tab containers. Propiedades gets the property list when at least one property
     * exists, and PropiedadInicioFragment otherwise. onCreate and onStart, after
     * NuevaPropiedad.flag, both call it.
     */
    private void InicializarFragment(){
    /*
       Esta función es la encargada de inicilizar todos los frament al iniciar la aplicación
        */
        Propiedades propiedades=new Propiedades(this);
        AyudaFragment AyudaF=new AyudaFragment();
        AjustesFragment AjustesF=new AjustesFragment();
        PropiedadesFragment PropiedadesF =new PropiedadesFragment();
        PropiedadInicioFragment PropiedadesF2 =new PropiedadInicioFragment();
        AtajosFragment AtajosF=new AtajosFragment();

        fragm.beginTransaction().replace(R.id.fragmentAyuda, AyudaF).commit();
        fragm.beginTransaction().replace(R.id.fragmentAjustes,AjustesF).commit();
        fragm.beginTransaction().replace(R.id.fragmentAtajos,AtajosF).commit();
        if(propiedades.exist_property())
        fragm.beginTransaction().replace(R.id.fragmentPropiedades,PropiedadesF).commit();
        else
        fragm.beginTransaction().replace(R.id.fragmentPropiedades,PropiedadesF2).commit();
        // All five fragments are created on every call, but only one of the two Propiedades
        // fragments is committed.
        propiedades.CloseDataBase();
    }

    /**
     * Because the default implementation is not called, view state such as text typed into a form
     * is not saved either when the activity is recreated.
     */
    @Override
        protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Three paths. If NuevaPropiedad.flag is set, it is cleared and the tabs are rebuilt with no
     * PIN prompt, leaving autorizacion as it is. Otherwise, if autorizacion is false, the PIN
     * dialog is offered. If it is true, the prompt is skipped this once and the flag is reset.
     */
    @Override
    protected void onStart(){
    /*
       Esta función es la encargada de regular el onstart
        */
        super.onStart();
        // The second if has no braces and is the whole body of this else, so the PIN check never
        // runs on the rebuild path.
        if(NuevaPropiedad.flag){
            NuevaPropiedad.flag=false;
            InicializarFragment();
        }else

            if(!autorizacion)
            Autorization();
            else
            autorizacion=false;

    }

    private void Autorization(){

        SecurityCode code=new SecurityCode(getApplicationContext());
        // The PIN dialog opens only when SecurityCode reports a PIN. Because this runs on every
        // onStart, coming back from another app asks again unless autorizacion was set beforehand.
        if(code.ifpin()){
            pinDialog pin=new pinDialog();
            pin.show(getSupportFragmentManager(),null);
        }
    }


    /**
     * Request codes: 1 sends the pending SMS, 2 continues the export, and 3 continues the import.
     * Codes 2 and 3 match the values passed to requestPermissions in ExportarDatos and
     * ImportarDatos.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case 1:
                // Checks both the first and the last result, so when two permissions were asked
                // for, both must be granted. With a single permission, the same entry is tested
                // twice.
                if (grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED && grantResults[grantResults.length-1]==PackageManager.PERMISSION_GRANTED) {
                    if (Comando!=null && !Comando.isEmpty() && Numero!=null && !Numero.isEmpty()) {
                        SMS sms=new SMS(this);
                        sms.sendSMS(Numero,Comando);
                    }
                } else {
                    AlertDialog.Builder dialogo=new AlertDialog.Builder(this);
                    dialogo.setTitle("Permiso Denegado");
                    dialogo.setMessage("Para poder utilizar la aplicación debe permitir el envío de mensajes de texto.");
                    dialogo.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialogo.create().show();
                }
                break;
            case 2:
                if (grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED) {
                    try {
                        // The same four database names that ExportarDatos and CallList pass.
                        // DB_Backup may open GenerateKeyDialog instead of uploading when no code
                        // is stored.
                        String [] lista={"DATABASE_PROPIEDADES","DATABASE_PARTICIONES","DATABASE_PARTITION_NODE","DATABASE_PARTITION_ZONE"};
                        DB_Backup(lista,false);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this,"Se a producido un error la operación se a interrumpido.",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    AlertDialog.Builder dialogo=new AlertDialog.Builder(this);
                    dialogo.setTitle("Permiso Denegado");
                    dialogo.setMessage("Para poder exportar los datos debe permitir el acceso a los archivos.");
                    dialogo.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialogo.create().show();
                }
                break;
            // Import continues the same way after the grant, and any exception becomes a short
            // toast.
            case 3:
                if (grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED) {
                    try {
                        DB_Restore();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this,"Se a producido un error la operación se a interrumpido.",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    AlertDialog.Builder dialogo=new AlertDialog.Builder(this);
                    dialogo.setTitle("Permiso Denegado");
                    dialogo.setMessage("Para poder exportar los datos debe permitir el acceso a los archivos.");
                    dialogo.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialogo.create().show();
                }
            break;
        }
    }

    /**
     * The View argument is not read. With a PIN, the export is handed to PinDialog2 with Tipo
     * "Backup" and a reference to this activity, and nothing more happens here.
     */
    public void ExportarDatos(View view) {
    /*
       Esta función es la encargada de exportar la base de datos.
        */
        SecurityCode security = new SecurityCode(this);
        if (security.ifpin()) {
            PinDialog2 pinConfirm = new PinDialog2();
            Bundle bundle = new Bundle();
            bundle.putString("Tipo", "Backup");
            pinConfirm.activity = this;
            pinConfirm.setArguments(bundle);
            pinConfirm.show(getSupportFragmentManager(), null);
        } else {
            // Without a PIN, an empty property table only shows a toast. Otherwise the export
            // runs, or permission code 2 is requested first and the export continues in
            // onRequestPermissionsResult.
            Propiedades propiedades = new Propiedades(this);
            Cursor datos = propiedades.TraerDatos();
            if (datos.moveToFirst()) {
                try {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 2);
                    else {
                        String[] lista = {"DATABASE_PROPIEDADES", "DATABASE_PARTICIONES", "DATABASE_PARTITION_NODE", "DATABASE_PARTITION_ZONE"};
                        DB_Backup(lista, false);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this,"Se a producido un error la operación se a interrumpido.",Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "No hay propiedades cargadas", Toast.LENGTH_SHORT).show();
            }
            propiedades.CloseDataBase();
        }
        // SecurityCode is closed on both paths, while Propiedades is opened and closed only on the
        // path without a PIN.
        security.CloseDataBase();
    }

    /**
     * Same pattern as ExportarDatos with Tipo "Restore" and permission code 3, but with no check
     * that any property exists, since data is being brought in.
     */
    public void ImportarDatos(View view){
    /*
       Esta función es la encargada de pedir la importación de datos de la copia de seguridad.
        */
        SecurityCode security = new SecurityCode(getApplicationContext());
        if (security.ifpin()) {
            PinDialog2 pinConfirm = new PinDialog2();
            pinConfirm.activity = this;
            Bundle bundle = new Bundle();
            bundle.putString("Tipo", "Restore");
            pinConfirm.setArguments(bundle);
            pinConfirm.show(getSupportFragmentManager(), null);
        } else try {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 3);
            }else{
                DB_Restore();
            }
        } catch (IOException e) {
            Toast.makeText(getApplicationContext(),"Se a producido un error la operación se a interrumpido.",Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        security.CloseDataBase();
    }

    /**
     * Three branches, chosen from statics in this order. A validated generated code is stored and
     * uploaded, and the list is not used. A code typed in EnterKeyDialog is stored, kept in codigo
     * and used to show the list. Otherwise the list is shown with the current codigo. The first
     * branch wins if both dialogs left a code.
     */
    public void CallList(ArrayList<String> Lista){
    /*
       Guarda el código generado o ingresado y, según el caso, sube la base de datos o muestra la lista de backups.
        */

        if (GenerateKeyDialog.validar_codigo && (!GenerateKeyDialog.codigo.equals("") ) ){
            // The code is stored before DB_Backup runs. DB_Backup uploads only when ReturnCode()
            // is non-empty, and otherwise opens GenerateKeyDialog again.
            BackUp backup=new BackUp(this);
            backup.InsertCode(GenerateKeyDialog.codigo);
            try{
                String [] lista={"DATABASE_PROPIEDADES","DATABASE_PARTICIONES","DATABASE_PARTITION_NODE","DATABASE_PARTITION_ZONE"};
                DB_Backup(lista,false);
                Toast.makeText(this,"Base de datos generada",Toast.LENGTH_SHORT).show();
            }catch (Exception error){
                Toast.makeText(this,"Error no se ha podido generar la base",Toast.LENGTH_SHORT).show();
            }finally {
                GenerateKeyDialog.validar_codigo=false;
                GenerateKeyDialog.codigo="";
            }

        }else if(EnterKeyDialog.FromCode && (!EnterKeyDialog.Code.equals("")) ) {
            // Kept in codigo so DB_Restore_Execute later downloads from "<code>/<chosen entry>"
            // under this code.
            codigo=EnterKeyDialog.Code;
            BackUp backup=new BackUp(this);
            backup.InsertCode(EnterKeyDialog.Code);
            ListBackUpFragment listaBackup=new ListBackUpFragment();
            Bundle bundle=new Bundle();
            bundle.putStringArrayList("lista",Lista);
            bundle.putString("codigo",EnterKeyDialog.Code);
            listaBackup.activity=this;
            listaBackup.setArguments(bundle);
            fragm.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left)
                    .replace(R.id.fragmentAjustes,listaBackup).commit();
            // With this flag, the next back rebuilds the roots of three tabs.
            flagAjus="ListBackupFile";
            // Consumed here, so the next CallList with no dialog input falls to the last branch.
            EnterKeyDialog.FromCode=false;
            EnterKeyDialog.Code="";
        }else{
            // Reached for example after DB_Restore, which has already set codigo from the stored
            // code.
            ListBackUpFragment listaBackup=new ListBackUpFragment();
            Bundle bundle=new Bundle();
            bundle.putStringArrayList("lista",Lista);
            bundle.putString("codigo",codigo);
            listaBackup.activity=this;
            listaBackup.setArguments(bundle);
            fragm.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left)
                    .replace(R.id.fragmentAjustes,listaBackup).commit();
            flagAjus="ListBackupFile";
        }

    }

    public void ErrorList(){
    /*
       Esta función es la encargada de mostrar el error en caso de que el código no sea válido
        */
        Toast.makeText(this,"No se han podido cargar los datos, o la clave no es válida",Toast.LENGTH_SHORT).show();
        // The rejected code must not reach a later CallList.
        GenerateKeyDialog.validar_codigo=false;
        GenerateKeyDialog.codigo="";
        EnterKeyDialog.FromCode=false;
        EnterKeyDialog.Code="";
    }


    /**
     * With no stored backup code, this only opens GenerateKeyDialog and uploads nothing. The
     * upload happens later through CallList. With a code, each name becomes a file under the app's
     * databases directory. For example, "DATABASE_PROPIEDADES" becomes
     * "/data/data/com.melrivio/databases/DATABASE_PROPIEDADES". The files are uploaded to a
     * folder named "<code>/<yyyy-MM-dd HH:mm:ss>" in local time.
     */
    @SuppressLint("SdCardPath")
    public void DB_Backup(String [] DataBase,Boolean isNew) throws IOException {
    /*
       Esta función es la encargada de la exportar los datos de la propiedad. validando la clave y generando el código
       *si no lo tiene.
        */
        BackUp back_up=new BackUp(this);
        // An empty stored code means no backup folder exists yet, so only the key dialog opens.
        if(back_up.ReturnCode().equals("")){
            GenerateKeyDialog generateKey=new GenerateKeyDialog();
            generateKey.main=this;
            generateKey.show(getSupportFragmentManager(),null);
        }else{
            String name_database=back_up.ReturnCode();
            codigo=name_database;
            // Builds the local paths in the same order as the names passed in, so four names give
            // four paths.
            String [] inFileName=new String [DataBase.length];
            for(int i=0;i<DataBase.length;i++)
            inFileName[i]="/data/data/com.melrivio/databases/"+DataBase[i];
            // Uses the device's default time zone. With 24-hour HH and fields from largest to
            // smallest, folder names sorted as text are also in time order.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String currentDateandTime = sdf.format(new Date());
            // isNew is passed on unchanged. Every call in this class passes false.
            UploadToDropboxFromPath(inFileName,name_database+"/"+currentDateandTime,isNew,this);
        }
    }

    @SuppressLint("SdCardPath")
    public void DB_Restore() throws IOException{

        BackUp backup= new BackUp(this);
        // Without a stored code, EnterKeyDialog is opened with this activity so the user can type
        // an existing code.
        if(backup.ReturnCode().equals("")){
                EnterKeyDialog enterKey=new EnterKeyDialog();
                enterKey.actividad=this;
                enterKey.show(getSupportFragmentManager(),null);
        }else {
            // The progress dialog is started before the listing request, and codigo is set so the
            // later download and list screens use this same code.
            startDialog();
            codigo=backup.ReturnCode();
            ConstructListBackup(codigo,this,25000,1);
        }

    }

    /**
     * The two arrays are parallel: entry i of fileList is the local database path written for the
     * remote file named in entry i of fileListName. Together they cover the same four databases
     * that DB_Backup uploads.
     */
    public void DB_Restore_Execute(String seleccionado) throws IOException {
            String fileList []={"/data/data/com.melrivio/databases/DATABASE_PROPIEDADES","/data/data/com.melrivio/databases/DATABASE_PARTICIONES"
                    ,"/data/data/com.melrivio/databases/DATABASE_PARTITION_NODE","/data/data/com.melrivio/databases/DATABASE_PARTITION_ZONE"};
            String fileListName []={"DATABASE_PROPIEDADES","DATABASE_PARTICIONES","DATABASE_PARTITION_NODE","DATABASE_PARTITION_ZONE"};
            // Uses the codigo field, not BackUp, so a code typed in EnterKeyDialog works here
            // after CallList has stored it in codigo.
            DownloadFromDropboxFromPath(fileList,codigo+"/"+seleccionado,fileListName);
    }

    public void DeleteFile(String Path){
        BackUp backup=new BackUp(this);
        // Unlike DB_Restore_Execute, the code is read again from BackUp, so the given path is
        // taken as relative to the stored code's folder.
        Path=backup.ReturnCode()+"/"+Path;
        DeleteFileDropBox(Path);
    }


    /**
     * The View argument is not read. validatePoll starts the same activity with no extras, while
     * this call adds "Update" as the string "true", not a boolean.
     */
    public void MisDatos(View view){
    /*
       Esta función es la encargada de abrir la activity poll
        */
        Bundle bundle=new Bundle();
        bundle.putString("Update","true");
        Intent intent=new Intent(this,PollActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_up,R.anim.slide_hold);

    }

    public void MiCodigo(View view) {
    /*
       Esta función es la encargada de consultar su propio de backup, y muestarlo en el cuadro de dialog.
       * Validando la clave de acceso.
        */
        SecurityCode code=new SecurityCode(getApplicationContext());
        BackUp backup=new BackUp(this);
        // With no stored code, only an information dialog is shown, whether or not a PIN exists.
        if (!backup.ReturnCode().matches("")){
            // With a PIN, PinDialog2 gets Tipo "ShowCode" and this activity. Without one, the code
            // is shown at once.
            if (code.ifpin()) {
                PinDialog2 pinConfirm=new PinDialog2();
                Bundle bundle=new Bundle();
                bundle.putString("Tipo","ShowCode");
                pinConfirm.activity=this;
                pinConfirm.setArguments(bundle);
                pinConfirm.show(getSupportFragmentManager(),null);
            }else{
                ShowCode();
            }

        }else {
            AlertDialog.Builder builder=new AlertDialog.Builder(this);
            builder.setTitle("Código de Backup");
            builder.setMessage("Actualmente usted no tiene una base de datos en linea");
            builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.create().show();
        }
    }

    /**
     * Reads the code from BackUp each time instead of using the codigo field, so it shows what is
     * stored even if codigo was never set.
     */
    public void ShowCode(){
    /*
       Mostar mensaje de código, luego de autorizar la clave
        */
        BackUp backup=new BackUp(this);
        String codigoShow=backup.ReturnCode();
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("Código de Backup");
        builder.setMessage("Su código de backup es: "+codigoShow);
        builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
            builder.create().show();
    }

    private void validatePoll(){
    /*
       Esta función es la encargada de verificar la primera vez que se inicia la aplicación preguntar
       *los datos de interes del usuario.
        */
        Poll poll=new Poll(this);
        int complete=poll.Ifcomplete();
        // The form opens only when Ifcomplete returns 0, and any other value leaves the main
        // screen as it is.
        if(complete==0){
            Intent intent=new Intent(this,PollActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_up,R.anim.slide_hold);
        }
    }

}
