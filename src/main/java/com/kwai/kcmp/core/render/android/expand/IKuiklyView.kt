package com.kwai.kcmp.core.render.android.expand

import android.util.Size
import com.kwai.kcmp.core.render.android.IKuiklyRenderViewLifecycleCallback

/** KuiklyRenderView référentiel
 */
interface IKuiklyView {
    /** Ajout, nom de page, nom de réseau de page, les données transmises à la page, taille (optionnellement pour spécifier la taille de la vue KuiklyRender par elle-même), extra (optionnel, paramètres en plus de data)
     *
     * @param pageName page name,用以KuiklyCore-Render页面渲染
     * @param pageUrl 外联页面网络URL
     * @param data 传递给页面的数据
     * @param size KuiklyView大小。若为null，则按当前视图大小attach，否则按指定大小attach
     * @param extra attach时携带的额外数据。非data数据
     */
    fun onAttach(pageName: String, pageUrl: String, data: Map<String, Any>, size: Size? = null, extra: String? = null)

    /** Détacher la vue
     */
    fun onDetach()

    /** Le cycle de vie du framework Kuikly reprend l'appel sur onResume
     */
    fun onResume()

    /** Le cycle de vie du framework Kuikly pause appelée sur onPause
     */
    fun onPause()

    /** Envoyer une notification pour déclencher des événements dans la page
     *
     * @param event Nom de l'événement
     * @param data données
     */
    fun sendEvent(event: String, data: Map<String, Any?>)

    /** Indique si une page de pageName existe
     *
     * @param pageName nom de page
     */
    fun isPageExist(pageName: String): Boolean

    /** Ajouter un rappel d'écoute de cycle de vie
     *
     * @param callback rappel d'écoute de cycle de vie
     */
    fun addKuiklyRenderViewLifeCycleCallback(callback: IKuiklyRenderViewLifecycleCallback)

    /** Supprimer le rappel d'écoute de cycle de vie enregistré
     *
     * @param callback 已注册的生命周期的回调
     */
    fun removeKuiklyRenderViewLifeCycleCallback(callback: IKuiklyRenderViewLifecycleCallback)
}
